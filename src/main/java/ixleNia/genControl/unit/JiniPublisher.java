package ixleNia.genControl.unit;

import org.dalrora.Unit;

/**
 * Publishes objects in the lookup service of the genMediator.
 */
public interface JiniPublisher extends Unit {
    void publish(Object obj);
    void unpublish(Object obj);
}
