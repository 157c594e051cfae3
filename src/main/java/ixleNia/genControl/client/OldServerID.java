package ixleNia.genControl.client;

import ixleNia.genControl.client.connect.Name;

/**
 * Identity of a server without a <code>ClientUnit</code>:
 * its name and the creation time taken in the server's VM.
 */
class OldServerID
implements Identity
{
   private final String mf_strName;
   private final long   mf_lCreation;


   OldServerID (String strName, long lCreation)
   {
      mf_strName = strName;
      mf_lCreation = lCreation;
   }

   public Name getName ()
   {
      return new Name (mf_strName);
   }

   /**
    * Equal when both name and creation time are.
    */
   public boolean equals (Object o)
   {
      if (! (o instanceof OldServerID))
         return false;
      OldServerID rID = (OldServerID) o;
      return mf_strName.equals (rID.mf_strName) && mf_lCreation == rID.mf_lCreation;
   }

   public int hashCode ()
   {
      return mf_strName.hashCode () ^ (int) mf_lCreation;
   }

   public String toString ()
   {
      return mf_strName + "@" + mf_lCreation;
   }
}
