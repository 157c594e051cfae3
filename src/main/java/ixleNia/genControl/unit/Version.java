package ixleNia.genControl.unit;

import org.dalrora.Unit;

/**
 * Present for every slot of a server with the base module.
 */
public interface Version extends Unit {
}
