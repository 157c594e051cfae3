package ixleNia.genControl.client;

import ixleNia.genControl.client.connect.Name;

import java.io.Serializable;

/**
 * Identity of a server, as given by {@link Server#getIdentity}.
 */
public interface Identity
extends Serializable
{
   /**
    * @return                   The name the server is reached under.
    */
   Name getName ();
}
