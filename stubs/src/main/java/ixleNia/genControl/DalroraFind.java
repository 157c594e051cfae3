/*
 * Stand-in for the genControl server, the host of modules, which this project does not have.
 */
package ixleNia.genControl;

/**
 * Finds the dalrora that runs in the current thread (or the thread that started it).
 */
public class DalroraFind {
    private final InheritableThreadLocal current = new InheritableThreadLocal();

    public Object find() {
        return current.get();
    }

    void set(Object dalrora) {
        current.set(dalrora);
    }
}
