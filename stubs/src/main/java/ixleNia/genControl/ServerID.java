/*
 * Stand-in for the genControl server, the host of modules, which this project does not have.
 */
package ixleNia.genControl;

/**
 * Identity of the server: the name it is reached under.
 */
public class ServerID {
    private final String name;

    public ServerID(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }
}
