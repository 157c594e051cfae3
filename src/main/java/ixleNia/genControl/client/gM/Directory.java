package ixleNia.genControl.client.gM;

import ixleNia.genControl.client.ClientException;

/**
 * A source of server names.
 */
public interface Directory
{
   /**
    * Starts informing the listener of names appearing and disappearing.
    */
   void open (DirectoryListener rListener)
      throws ClientException;

   void close ();
}
