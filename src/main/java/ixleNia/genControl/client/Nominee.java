package ixleNia.genControl.client;

/**
 * A server found in a directory.
 */
public interface Nominee
{
   /**
    * @return                   The server to run dalroras on.
    */
   Server getServer ();
}
