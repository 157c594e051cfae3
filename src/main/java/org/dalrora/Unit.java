package org.dalrora;

/**
 * <p>Marker of the units that a server hands to a dalrora through its {@link Robot}.</p>
 */
public interface Unit
{
}
