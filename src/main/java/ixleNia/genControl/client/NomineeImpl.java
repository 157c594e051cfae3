/*
 * Ties a name to the directory it came from and resolves it only when asked, through the shared
 * ServerMap, so nominees sharing a map get the same Server object for equal names.
 */
package ixleNia.genControl.client;

import ixleNia.genControl.client.connect.Name;
import ixleNia.genControl.client.gM.Directory;
import ixleNia.genControl.client.util.Logger;

/**
 * A nominee for a name found in a directory.
 */
class NomineeImpl
implements Nominee
{
   private final Logger    mf_rLogger;
   private final Name      mf_rName;
   /**
    * The directory is used only by toString; getServer never consults it.
    */
   private final Directory mf_rDirectory;
   private final ServerMap mf_rServerMap;


   NomineeImpl (Logger rLogger, Name rName, Directory rDirectory, ServerMap rServerMap)
   {
      mf_rLogger = rLogger;
      mf_rName = rName;
      mf_rDirectory = rDirectory;
      mf_rServerMap = rServerMap;
   }

   public Server getServer ()
   {
      if (mf_rLogger.base)
         mf_rLogger.base (this, "getServer ()");

      return mf_rServerMap.getServer (mf_rName);
   }

   public String toString ()
   {
      return "Nominee " + mf_rName + " from " + mf_rDirectory;
   }
}
