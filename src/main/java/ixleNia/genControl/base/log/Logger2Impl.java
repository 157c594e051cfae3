/*
 * Inherits everything from LoggerImpl, so Logger2 tags its lines with the dalrora found for the
 * calling thread, just as Logger does.
 */
package ixleNia.genControl.base.log;

import ixleNia.genControl.DalroraFind;
import ixleNia.genControl.modules.Use;
import ixleNia.genControl.unit.log.Logger2;

/**
 * The Logger2 unit: a LoggerImpl.
 */
public class Logger2Impl extends LoggerImpl implements Logger2 {
    public Logger2Impl(Use use, ixleNia.genControl.Logger rootLogger, DalroraFind dalroraFind) {
        super(use, rootLogger, dalroraFind);
    }
}
