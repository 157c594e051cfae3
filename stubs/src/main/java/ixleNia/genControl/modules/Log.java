/*
 * Stand-in for the genControl server, the host of modules, which this project does not have.
 */
package ixleNia.genControl.modules;

/**
 * The server's log.
 */
public interface Log {
    void log(Object component, Object entry);
}
