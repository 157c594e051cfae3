package ixleNia.genControl.unit.log;

/**
 * Second version of {@link Log}.
 */
public interface Log2 extends Log {
}
