/*
 * Stand-in for the genControl server, the host of modules, which this project does not have.
 */
package ixleNia.genControl.modules;

/**
 * The server as its modules see it.
 */
public interface Supervisor {
    /** The server's log, or null when logging is off. */
    Log getLog();
}
