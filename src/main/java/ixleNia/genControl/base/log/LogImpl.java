/*
 * Each log call passes this unit as the source, together with the text, to the LogConverter
 * between use.raise and use.lower; lower sits in finally so it also runs when the converter
 * throws.
 */
package ixleNia.genControl.base.log;

import ixleNia.genControl.LogConverter;
import ixleNia.genControl.modules.Use;
import ixleNia.genControl.unit.log.Log;

/**
 * Writes a dalrora's lines to the server's log through the LogConverter.
 */
public class LogImpl implements Log {
    private final Use use;
    private final LogConverter logConverter;

    public LogImpl(Use use, LogConverter logConverter) {
        this.use = use;
        this.logConverter = logConverter;
    }

    public void log(String text) {
        use.raise();
        try {
            logConverter.log(this, text);
        } finally {
            use.lower();
        }
    }
}
