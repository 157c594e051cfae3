package ixleNia.genControl.unit.log;

import org.dalrora.Unit;

/**
 * Writes a dalrora's lines to the server's log.
 */
public interface Log extends Unit {
    void log(String text);
}
