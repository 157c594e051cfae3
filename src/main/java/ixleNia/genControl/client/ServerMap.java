/*
 * Creates a Server on the first request for a name and returns that same instance afterwards;
 * getServer is synchronized so concurrent callers cannot create two Servers for one name.
 */
package ixleNia.genControl.client;

import ixleNia.genControl.client.base.ClientContext;
import ixleNia.genControl.client.connect.Name;

import java.util.HashMap;

/**
 * Holds one {@link Server} per {@link Name}.
 */
class ServerMap
{
   private final ClientContext mf_rClientContext;
   /**
    * Entries are never removed, so each Server lives as long as the map.
    */
   private final HashMap       mf_rHashMap_Name_Server = new HashMap ();


   ServerMap (ClientContext rClientContext, boolean bGenMediator)
   {
      mf_rClientContext = rClientContext;
   }

   synchronized Server getServer (Name rName)
   {
      Server   rServer = (Server) mf_rHashMap_Name_Server.get (rName);
      if (rServer == null) {
         rServer = new Server (mf_rClientContext, rName);
         mf_rHashMap_Name_Server.put (rName, rServer);
      }
      return rServer;
   }
}
