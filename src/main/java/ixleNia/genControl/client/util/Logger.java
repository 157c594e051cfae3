package ixleNia.genControl.client.util;

import ixleNia.genControl.client.Log;

/**
 * Debug logger of a client. Its flags are on when a {@link Log} is given.
 */
public class Logger
{
   public final boolean base;
   public final boolean genMediator;

   private final Log    mf_rLog;


   public Logger (Log rLog)
   {
      mf_rLog = rLog;
      base = genMediator = (rLog != null);
   }

   public void base (Object oComponent, Object oEntry)
   {
      mf_rLog.log ("base", oComponent, oEntry);
   }

   public void genMediator (Object oComponent, Object oEntry)
   {
      mf_rLog.log ("genMediator", oComponent, oEntry);
   }
}
