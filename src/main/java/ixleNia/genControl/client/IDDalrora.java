package ixleNia.genControl.client;

import ixleNia.genControl.client.server.ClientUnit;

import java.io.Serializable;

import org.dalrora.Dalrora;
import org.dalrora.Robot;

/**
 * Internal class getting the identity.
 * Obtains the identity of a server by calling
 * {@link ixleNia.genControl.client.server.ClientUnit#getServerID}
 * if the server supplies a <code>ClientUnit</code>.
 */
class IDDalrora
implements Dalrora, Serializable
{
   /**
    * Serialized with the dalrora and used on the server.
    */
   private final String mf_strName;


   /**
    * Creates the dalrora for the named server.
    *
    * @param    strName
    *                           Name of the server.
    */
   IDDalrora (String  strName)
   {
      mf_strName = strName;
   }
   
   /**
    * Runs on server.
    *
    * @return                   The server ID from {@link ixleNia.genControl.client.server.ClientUnit}
    *                           if the server supplies it,
    *                           otherwise an {@link OldServerID}.
    *
    * @see                      org.dalrora.Dalrora#execute(Robot)
    */
   public Object execute (Robot rRobot)
   {
      ClientUnit  rClientUnit = (ClientUnit) rRobot.getUnit (ClientUnit.class);
      // Servers that supply a ClientUnit answer with their own ID.
      if (rClientUnit != null)
         return rClientUnit.getServerID ();
      
      // ClientUnit not found. Synchronize for all ServerID creating
      // in the same Virtual Machine.
      String   strPropertyName
         = "ixleNia.genControl.client.OldServerID";
      long     lCreation;
      String   strValue;
      // Locking System.class gives one lock for all roblets in the server VM. The first caller
      // stores its time, and every later one reads the same value, so all OldServerIDs from that
      // VM share one creation time while the property stays set.
      synchronized (System.class) {
         strValue = System.getProperty (strPropertyName);
         if (strValue == null) {
            lCreation = System.currentTimeMillis ();
            strValue = new Long (lCreation).toString ();
            System.setProperty (strPropertyName, strValue);
         }
      }
      // Both paths parse the stored text, so the result is the same for every caller.
      lCreation = Long.parseLong (strValue);

      return new OldServerID (mf_strName, lCreation);
   }
}
