package ixleNia.genControl.unit.client;

import org.dalrora.Dalrora;
import org.dalrora.Unit;

/**
 * Runs a dalrora on another server.
 */
public interface Client extends Unit {
    Object run(String name, Dalrora dalrora) throws Exception;
}
