package ixleNia.genControl.client;

import ixleNia.genControl.unit.log.Logger;
import ixleNia.genControl.unit.log.Logger2;

import java.io.Serializable;

import org.dalrora.Dalrora;
import org.dalrora.Robot;

/**
 * Internal class requesting for Units.
 * Searches for Units specified by request parameters
 * and returns result status.
 * When the method returns <code>true</code>
 * the result of
 *  {@link org.dalrora.Robot#getUnit Robot.getUnit}
 * for every Unit of some array to request for in the request array is not <code>null</code>.
 * That is, when all Units of some array to request for in the request array
 * could be found in the Server.
 *
 * <P>When request parameter <B>log</B> is <code>true</code> then
 * every request unit search is written to a Logger2 (Log2)
 * or a Logger (Log).
 */
class ProbeDalrora
implements Dalrora, Serializable
{
   private final boolean mf_bLog;
   /**
    * Outer entries are alternatives, and all units within one inner array are required. With
    * {{A,B},{C}}, the probe passes when both A and B exist, or when C exists.
    */
   private final Class[][] mf_aaClass;


   /**
    * Provides for easy constructing.
    */
   ProbeDalrora (boolean bLog, Class[][] aaClass)
   {
      mf_bLog = bLog;
      mf_aaClass = aaClass;
   }


   /**
    * Performs request on the server's Robot.
    *
    * @return                   The result status.
    *                           Has to be cast to {@link Boolean}.
    */
   public Object execute (Robot rRobot)
   {
      // Create a logger if needed.
      DalroraLogger   rLogger = mf_bLog
          ? new DalroraLogger (rRobot): null;

      // Say hello.
      if (rLogger != null)
         rLogger.log ("BEGIN");

      try {
         Class[][]   aaClass = mf_aaClass;
         boolean     bPassed = false;
         for (int i = 0; i < aaClass.length; i++) {
            Class[]  aClass = aaClass[i];
            // A null or empty inner array leaves this false, so it never passes. An empty outer
            // array yields false.
            boolean  bPaired = false;
            if (aClass != null) {
               for (int j = 0; j < aClass.length; j++) {
                  Class    cClass = aClass[j];
                  bPaired = (rRobot.getUnit (cClass) != null);
                  if (rLogger != null)
                     rLogger.log (cClass + " -> " + bPaired);
                  // Stops at the first missing unit, so later classes of the group are neither
                  // queried nor logged.
                  if (! bPaired)
                     break;
               }
            }
            if (bPaired) {
               bPassed = true;
               // The first passing group ends the search, and later groups are not queried.
               break;
            }
         }

         // Log result
         if (rLogger != null)
            rLogger.log  (bPassed? "passed": "failed");

         // Boxed because execute returns Object, and the caller casts the result back to Boolean.
         return new Boolean (bPassed);
      }
      finally {
         // Say good-bye
         if (rLogger != null)
            rLogger.log ("END");
      }
   }

   /**
    * Internal class as an access class for a Logger.
    * Can log to a Logger2 (Log2) or a Logger (Log).
    */
   private class DalroraLogger
   {
      /**
       * The server's Logger2, if present.
       */
      private final Logger2  mf_rLogger2;

      /**
       * The server's Logger, used only if no Logger2 is present.
       */
      private final Logger   mf_rLogger;


      /**
       * Creates a logger-facade to the server's logger.
       *
       * @param    rRobot
       *                           The {@link org.dalrora.Robot} for getting a Logger.
       */
      DalroraLogger (Robot rRobot)
      {
         // Logger2 is preferred. Logger is only looked up when no Logger2 exists, so at most one
         // of them receives messages.
         mf_rLogger2 = (Logger2) rRobot.getUnit (Logger2.class);
         mf_rLogger = (mf_rLogger2 != null)
            ? null
            : (Logger) rRobot.getUnit (Logger.class);
      }

      /**
       * Logs a message.
       *
       * @param    rEntry
       *                           The message to log.
       */
      private void log (Object rEntry)
      {
         Class    cClass = ProbeDalrora.this.getClass ();
         String   strClass = cClass.getName ();
         String   strHashCode = Integer.toHexString (System.identityHashCode (ProbeDalrora.this));
         // The prefix identifies this dalrora instance as the class name, "@" and the identity hash
         // in hex.
         String   strComponent = strClass + "@" + strHashCode;
         String   strItem = strComponent + ":  " + rEntry;

         if (mf_rLogger2 != null) {
            mf_rLogger2.log (strItem);
            return;
         }

         // With neither unit present, the message is dropped.
         if (mf_rLogger != null) {
            mf_rLogger.log (strItem);
            return;
         }
      }
   };
}
