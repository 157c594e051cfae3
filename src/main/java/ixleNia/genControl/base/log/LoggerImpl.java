package ixleNia.genControl.base.log;

import ixleNia.genControl.DalroraFind;
import ixleNia.genControl.modules.Use;
import ixleNia.genControl.unit.log.Logger;

/**
 * Writes a dalrora's lines to the server's root logger, tagged with the dalrora that
 * DalroraFind finds for the calling thread.
 */
public class LoggerImpl implements Logger {
    private final Use use;
    private final ixleNia.genControl.Logger rootLogger;
    private final DalroraFind dalroraFind;

    public LoggerImpl(Use use, ixleNia.genControl.Logger rootLogger, DalroraFind dalroraFind) {
        this.use = use;
        this.rootLogger = rootLogger;
        this.dalroraFind = dalroraFind;
    }

    public void log(String text) {
        use.raise();
        try {
            rootLogger.log(dalroraFind.find(), text);
        } finally {
            use.lower();
        }
    }
}
