/*
 * Inherits all behaviour from LogImpl, so Log2 lines take the same LogConverter path.
 */
package ixleNia.genControl.base.log;

import ixleNia.genControl.LogConverter;
import ixleNia.genControl.modules.Use;
import ixleNia.genControl.unit.log.Log2;

/**
 * The Log2 unit: a LogImpl.
 */
public class Log2Impl extends LogImpl implements Log2 {
    public Log2Impl(Use use, LogConverter logConverter) {
        super(use, logConverter);
    }
}
