/*
 * Stand-in for the genControl server, the host of modules, which this project does not have.
 */
package ixleNia.genControl.modules;

import org.dalrora.Unit;

/**
 * A module of the server: hands units to the shell and to each slot.
 */
public interface Module {
    void moduleInit(Supervisor supervisor, Use use) throws Exception;
    void moduleDone();
    Unit getUnit(Class unitClass);
    Unit getUnit4Slot(Class unitClass, Use use, Slot slot);
    boolean resetUnit4Slot(Unit unit);
    Registry getRegistry();
}
