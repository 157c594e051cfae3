/*
 * Stand-in for the genControl server, the host of modules, which this project does not have.
 */
package ixleNia.genControl.modules;

/**
 * The place of one running dalrora.
 */
public class Slot {
}
