package ixleNia.genControl.unit.log;

import org.dalrora.Unit;

/**
 * Writes a dalrora's lines to the server's logger, tagged with the dalrora.
 */
public interface Logger extends Unit {
    void log(String text);
}
