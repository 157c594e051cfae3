package org.dalrora;

/**
 * <p>The server's side of a running dalrora.</p>
 */
public interface Robot
{
  /**
   * <p>Gives the unit of the given class, or <code>null</code> if the server has none.</p>
   */
  Unit getUnit(Class a_Class);
}
