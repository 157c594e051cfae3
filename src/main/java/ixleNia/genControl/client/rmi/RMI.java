package ixleNia.genControl.client.rmi;

import ixleNia.genControl.client.util.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.Policy;

/**
 * RMI requisites of the directory.
 * Unless a security manager is installed, a grant-all policy file is written
 * into the temporary directory and a security manager is installed,
 * so that the lookup service's proxy classes can be loaded from the
 * genMediator's class server where this VM lacks them.
 */
public class RMI
{
   private final Logger mf_rLogger;
   private File         m_rFile_Policy;


   public RMI (Logger rLogger, ThreadGroup rThreadGroup, int iPriority)
      throws IOException
   {
      mf_rLogger = rLogger;
      synchronized (System.class) {
         if (System.getSecurityManager () != null)
            return;
         m_rFile_Policy = File.createTempFile ("ixleNia.genControl.client", ".policy");
         FileWriter  rWriter = new FileWriter (m_rFile_Policy);
         try {
            rWriter.write ("grant {\n  permission java.security.AllPermission;\n};\n");
         }
         finally {
            rWriter.close ();
         }
         if (mf_rLogger.base)
            mf_rLogger.base (this, "Policy " + m_rFile_Policy);
         System.setProperty ("java.security.policy", m_rFile_Policy.getPath ());
         Policy.getPolicy ().refresh ();
         System.setSecurityManager (new SecurityManager ());
      }
   }

   /**
    * Deletes the policy file written.
    */
   public void _RMI ()
   {
      if (m_rFile_Policy != null)
         m_rFile_Policy.delete ();
   }
}
