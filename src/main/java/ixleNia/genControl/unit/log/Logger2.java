package ixleNia.genControl.unit.log;

/**
 * Second version of {@link Logger}.
 */
public interface Logger2 extends Logger {
}
