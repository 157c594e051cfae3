/*
 * Stand-in for the genControl server, the host of modules, which this project does not have.
 */
package ixleNia.genControl;

/**
 * Writes lines to the server's log, which is standard output here.
 */
public class LogConverter implements ixleNia.genControl.modules.Log {
    public void log(Object component, Object entry) {
        System.out.println("[" + component + "] " + entry);
    }
}
