package ixleNia.genControl.unit.admin;

import org.dalrora.Unit;

/**
 * Lists the threads of the server's VM.
 */
public interface Threads extends Unit {
    Thread[] getThreads();
}
