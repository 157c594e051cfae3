package ixleNia.genControl.client;

/**
 * Thrown when the client cannot reach or name a server.
 */
public class ClientException
extends Exception
{
   public ClientException (String strMessage)
   {
      super (strMessage);
   }

   public ClientException (String strMessage, Throwable rCause)
   {
      super (strMessage, rCause);
   }
}
