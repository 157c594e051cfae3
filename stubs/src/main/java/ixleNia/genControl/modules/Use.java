/*
 * Stand-in for the genControl server, the host of modules, which this project does not have.
 */
package ixleNia.genControl.modules;

/**
 * Counts the calls that are running in a module.
 */
public class Use {
    private int count;

    public synchronized void raise() {
        count++;
    }

    public synchronized void lower() {
        count--;
    }
}
