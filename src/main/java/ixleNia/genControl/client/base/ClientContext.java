package ixleNia.genControl.client.base;

import ixleNia.genControl.client.util.Logger;

/**
 * What the parts of a client share.
 */
public class ClientContext
{
   public final Logger      mf_rLogger;
   public final ThreadGroup mf_rThreadGroup;
   public final int         mf_iPriority;
   /**
    * Socket timeout in milliseconds, 0 for none.
    */
   public final int         mf_iTimeout;


   public ClientContext (Logger rLogger, ThreadGroup rThreadGroup, int iPriority, int iTimeout)
   {
      mf_rLogger = rLogger;
      mf_rThreadGroup = rThreadGroup;
      mf_iPriority = iPriority;
      mf_iTimeout = iTimeout;
   }
}
