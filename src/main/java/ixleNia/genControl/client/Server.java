package ixleNia.genControl.client;

import ixleNia.genControl.client.base.ClientContext;
import ixleNia.genControl.client.connect.Name;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.dalrora.Dalrora;

/**
 * A server that runs dalroras.
 * Every call opens one connection to the server,
 * sends the dalrora and reads back whether it ran without exception,
 * then its result or its exception.
 */
public class Server
{
   private final ClientContext mf_rClientContext;
   private final Name          mf_rName;


   Server (ClientContext rClientContext, Name rName)
   {
      mf_rClientContext = rClientContext;
      mf_rName = rName;
   }

   /**
    * Executes a dalrora on this server.
    * The socket work runs in a thread of the client's group and priority
    * while the calling thread waits for it.
    *
    * @exception    InterruptedException
    *                           The calling thread was interrupted while waiting.
    * @exception    Exception
    *                           The connection failed or the dalrora threw it.
    */
   public Object run (final Dalrora rDalrora)
      throws InterruptedException, Exception
   {
      if (mf_rClientContext.mf_rLogger.base)
         mf_rClientContext.mf_rLogger.base (this, "run (" + rDalrora + ")");

      String   strName = mf_rName.toString ();
      int      iColon = strName.lastIndexOf (':');
      final Socket   rSocket = new Socket ();
      final Object[] aoReply = new Object [2];
      Thread   rThread = new Thread (mf_rClientContext.mf_rThreadGroup
         , "run@" + strName)
      {
         public void run ()
         {
            try {
               rSocket.connect (new InetSocketAddress (strName.substring (0, iColon)
                  , Integer.parseInt (strName.substring (iColon + 1)))
                  , mf_rClientContext.mf_iTimeout);
               rSocket.setSoTimeout (mf_rClientContext.mf_iTimeout);
               ObjectOutputStream   rOut = new ObjectOutputStream (rSocket.getOutputStream ());
               rOut.writeObject (rDalrora);
               rOut.flush ();
               ObjectInputStream    rIn = new ObjectInputStream (rSocket.getInputStream ());
               aoReply[0] = Boolean.valueOf (rIn.readBoolean ());
               aoReply[1] = rIn.readObject ();
            }
            catch (Exception e) {
               aoReply[0] = Boolean.FALSE;
               aoReply[1] = e;
            }
            finally {
               try { rSocket.close (); } catch (IOException e) {}
            }
         }
      };
      rThread.setPriority (mf_rClientContext.mf_iPriority);
      rThread.start ();
      try {
         rThread.join ();
      }
      catch (InterruptedException eInterrupted) {
         // Closing the socket ends the worker.
         rSocket.close ();
         throw eInterrupted;
      }

      if (aoReply[0] == Boolean.TRUE)
         return aoReply[1];
      if (aoReply[1] instanceof Exception)
         throw (Exception) aoReply[1];
      throw new ClientException ("Dalrora failed", (Throwable) aoReply[1]);
   }

   /**
    * Gets the identity of this server.
    *
    * @see          Client#getServer(Identity)
    */
   public Identity getIdentity ()
      throws InterruptedException, Exception
   {
      return (Identity) run (new IDDalrora (mf_rName.toString ()));
   }

   /**
    * Probes this server for units.
    *
    * @param    bLog
    *                           Whether the probe writes its lines to the server's logger.
    * @param    aaClass
    *                           Groups of unit classes; see {@link ProbeDalrora}.
    *
    * @return                   <code>true</code> when all units of one group are present.
    */
   public boolean probe (boolean bLog, Class[][] aaClass)
      throws InterruptedException, Exception
   {
      return ((Boolean) run (new ProbeDalrora (bLog, aaClass))).booleanValue ();
   }

   public String toString ()
   {
      return "Server " + mf_rName;
   }
}
