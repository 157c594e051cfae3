/*
 * Stand-in for the genControl server, the host of modules, which this project does not have.
 */
package ixleNia.genControl.modules;

/**
 * Registry of a module; the stand-in server asks for none.
 */
public interface Registry {
}
