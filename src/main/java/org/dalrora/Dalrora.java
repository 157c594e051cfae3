package org.dalrora;

/**
 * <p>Mobile code: sent to a server and executed there.</p>
 */
public interface Dalrora
{
  /**
   * <p>Runs on the server.</p>
   *
   * @param a_Robot gives the units of the server
   * @return the result sent back to the client
   * @throws Exception passed back to the client
   */
  Object execute(Robot a_Robot) throws Exception;
}
