package ixleNia.genControl.client;

import ixleNia.genControl.client.base.ClientContext;
import ixleNia.genControl.client.connect.Name;
import ixleNia.genControl.client.gM.Directory;
import ixleNia.genControl.client.gM.DirectoryListener;
import ixleNia.genControl.client.gM.LogM;
import ixleNia.genControl.client.gM.genMediator;
import ixleNia.genControl.client.rmi.RMI;
import ixleNia.genControl.client.util.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.dalrora.Dalrora;

/**
 * A client provides access to servers and runs roblets on them.
 * Running Components are represented by {@link Nominee}s.
 */
public class Client
{
   /**
    * The flags on this logger gate every debug message, so a message is only built when its
    * category is switched on.
    */
   final Logger             mf_rLogger;
   private final int        mf_iNumber;

   final ThreadGroup        mf_rThreadGroup;
   final int                mf_iPriority;

   private final ServerMap  mf_rServerMap;
   private final RMI        mf_rRMI;

   private final genMediator mf_rgenMediator;
   private boolean          m_bClosed = false;

   private final ListenerSet mf_rListenerSet = new ListenerSet ();

   /**
    * Holds one NomineeMap per open directory. It is guarded by this client's monitor, which the
    * DListener callbacks also take before they change a map.
    */
   private final HashMap    mf_rHashMap_Directory_NomineeMap
                            = new HashMap ();

   /**
    * Shared by all clients. It is read and incremented only in the static synchronized
    * _getClientNumber, so each client gets its own number, starting at 0.
    */
   private static int      ms_iClient = 0;

   /**
    * Creates a new client without a logger.
    *
    * @exception                ClientException
    *                           Failed to initialize requisites
    */
   public Client () throws ClientException
   {
      // Uses the global genMediator by default.
      this (null, true);
   }

   /**
    * Creates a new client reporting to given logger
    * with the global <code>genMediator</code>.
    *
    * @param        rLog
    *                           The log to print debugging messages to;
    *                           may be <code>null</code>
    *
    * @exception                ClientException
    *                           Failed to initialize requisites
    */
   public Client (Log rLog)
      throws ClientException
   {
      this (rLog, true);
   }

   /**
    * Creates a new client reporting to given logger,
    * optionally with the global <code>genMediator</code>.
    *
    * @param        rLog
    *                           The log to print debugging messages to;
    *                           may be <code>null</code>
    * @param        bGenMediator
    *                           Whether a global <code>genMediator</code> should be used.
    *
    * @exception                ClientException
    *                           Failed to initialize requisites
    */
   public Client (Log rLog, boolean bGenMediator)
      throws ClientException
   {
      // The logger is set up first so the begin and end messages in the finally block can use it
      // even when a later step throws.
      mf_rLogger = new Logger (rLog);
      mf_iNumber = _getClientNumber ();


      if (mf_rLogger.base)
         mf_rLogger.base (this, "Client () #" + mf_iNumber + " - begin");

      try {
         Thread   rThread = Thread.currentThread ();
         mf_iPriority = rThread.getPriority ();
         // Threads started for this client belong to this group and get the constructing thread's
         // priority. The fourth client, for example, gets the group "client#3".
         mf_rThreadGroup = new ThreadGroup (rThread.getThreadGroup ()
            , "client#" + mf_iNumber);
         ClientContext  rClientContext = new ClientContext (mf_rLogger
            , mf_rThreadGroup, mf_iPriority, 0);

         // The ServerMap is built before the early return, so getServer works even without a
         // genMediator.
         mf_rServerMap = new ServerMap (rClientContext, bGenMediator);

         // Final fields must be set on every path, so both are null here. close checks for null
         // and then skips the directory and RMI teardown.
         if (! bGenMediator) {
            mf_rRMI = null;
            mf_rgenMediator = null;
            return;
         }

         // Initialize RMI
         try {
            // RMI is set up before the genMediator is created and opened as a directory.
            mf_rRMI = new RMI (mf_rLogger, mf_rThreadGroup, mf_iPriority);
         }
         catch (IOException eIO) {
            throw new ClientException ("Failed to initialize RMI requisites"
               , eIO);
         }

         // Create genMediator and add to directories
         LogM     rLogM = new LogM ()
         {
            // Forwards only when the logger's genMediator flag is set.
            public void log (Object oComponent, Object oEntry)
            {
               if (mf_rLogger.genMediator)
                  mf_rLogger.genMediator (oComponent, oEntry);
            }
         };
         mf_rgenMediator = new genMediator (rLogM, mf_rThreadGroup);
         // addDirectory holds this client's lock, so directory callbacks from other threads wait
         // until it returns.
         addDirectory (mf_rgenMediator);
      }
      finally {
         if (mf_rLogger.base)
            mf_rLogger.base (this, "Client () #" + mf_iNumber + " - end");
      }
   }

   /**
    * Static and synchronized so concurrent constructors never get the same number.
    */
   private synchronized static int _getClientNumber ()
   {
      return ms_iClient++;
   }

   /**
    * Closes the client.
    * Has no effect if already closed.
    * When finalized, {@link #close     close} is called anyway.
    */
   public synchronized void close ()
   {
      if (mf_rLogger.base)
         mf_rLogger.base (this, "close () #" + mf_iNumber + " - begin");

      try {
         // Already closed?
         if (m_bClosed) {
            if (mf_rLogger.base)
               mf_rLogger.base (this, "already closed");
            return;
         }
         // The flag is set before any teardown, so a repeated call returns early, including the
         // one from finalize. The client also counts as closed if a later step throws.
         m_bClosed = true;

         // No servers anymore
         if (mf_rgenMediator != null)
            removeDirectory (mf_rgenMediator);

         // Get rid of redundancies
         if (mf_rRMI != null)
            mf_rRMI._RMI ();
      }
      finally {
         if (mf_rLogger.base)
            mf_rLogger.base (this, "close () #" + mf_iNumber + " - end");
      }
   }

   /**
    * Executes a dalrora on the specified server
    * without knowing the server's class.
    * The call is blocked
    * until the dalrora has been executed and returned a result.
    *
    * @param        strName
    *                           Name of the server on which
    *                           the dalrora will be executed.
    * @param        rDalrora
    *                           The dalrora to execute.
    *
    * @exception    InterruptedException
    *                           The running thread was interrupted
    *                           between sending the dalrora to the server
    *                           and receiving its reply.
    *
    * @exception    ClientException
    *                           Getting the server failed
    *
    * @exception    Exception
    *                           Running the dalrora on the server failed
    *
    * @see          Server
    * @see          org.dalrora.Robot
    */
   public Object run (String strName, Dalrora rDalrora)
      throws InterruptedException, ClientException, Exception
   {
      if (mf_rLogger.base)
         mf_rLogger.base (this, "run (" + strName + ", " + rDalrora + ") "
            + "#" + mf_iNumber + " - begin");
      try {
         if (mf_rLogger.base)
            mf_rLogger.base (this, "Get server for " + strName);
         // Name checks happen in getServer, and its ClientException passes out unchanged.
         Server     rServer = getServer (strName);

         if (mf_rLogger.base)
            mf_rLogger.base (this, "Run dalrora in " + rServer);
         // Blocks until the server replies. Any exception raised by the dalrora passes on to the
         // caller.
         Object     oDalrora = rServer.run (rDalrora);

         if (mf_rLogger.base)
            mf_rLogger.base (this, "Dalrora result is " + oDalrora);

         return oDalrora;
      }
      finally {
         if (mf_rLogger.base)
            mf_rLogger.base (this, "run (" + strName + ", " + rDalrora + ") "
               + "#" + mf_iNumber + " - end");
      }
   }

   /**
    * Gets a server specified by its name.
    *
    * @param        strName
    *                           Name of the server, e.g.
    *                           <code>"server.example:45678"</code>.
    *
    * @exception    InterruptedException
    *                           The running thread was interrupted
    *                           while getting the server.
    *
    * @exception    ClientException
    *                           <code>Port</code> missing or <code>port</code> is not valid integer
    *
    * @see          Server
    * @see          #getServer(Identity)
    */
   public Server getServer (String strName)
      throws InterruptedException, ClientException
   {
      if (mf_rLogger.base)
         mf_rLogger.base (this, "getServer (" + strName + ") "
            + "#" + mf_iNumber + " - begin");

      try {
         // Syntactically check server name (easy thing)
         int      iPort = strName.indexOf (':');
         // Only the text after the first colon is checked. "host:45678" passes, while "host:" and
         // "a:b:1" fail. The port range is not checked, so "host:99999" passes. A null name throws
         // NullPointerException.
         if (iPort == -1)
            throw new ClientException ("Port missing in server name");
         String strPort = strName.substring (iPort + 1);
         try {
            // The parsed value is discarded, and Name receives the whole string.
            Integer.parseInt (strPort);
         }
         catch (NumberFormatException eNumber) {
            throw new ClientException ("Port is not a valid integer", eNumber);
         }

         Name     rName = new Name (strName);
         return mf_rServerMap.getServer (rName);
      }
      finally {
         if (mf_rLogger.base)
            mf_rLogger.base (this, "getServer (" + strName + ") "
               + "#" + mf_iNumber + " - end");
      }
   }

   /**
    * Gets a server specified by existing identity.
    *
    * @param        rIdentity
    *                           The identity of the server to retrieve.
    *
    * @exception    InterruptedException
    *                           The running thread was interrupted
    *                           while getting the server.
    *
    * @exception    ClientException
    *                           Getting the server failed
    *
    * @see          Server
    * @see          #getServer(String)
    */
   public Server getServer (Identity rIdentity)
      throws InterruptedException, ClientException
   {
      if (mf_rLogger.base)
         mf_rLogger.base (this, "getServer (" + rIdentity.getName () + ") "
            + "#" + mf_iNumber + " - begin");

      try {
         // This path skips the syntax check and passes the identity's name straight on.
         return mf_rServerMap.getServer (rIdentity.getName ());
      }
      finally {
         if (mf_rLogger.base)
            mf_rLogger.base (this, "getServer (" + rIdentity.getName () + ") "
               + "#" + mf_iNumber + " - end");
      }
   }

   /**
    * Sets an object which is to be informed when a Nominee appears or disappears.
    * When a listener is added, it's called back for all current Nominees
    * to send them a Nominee added event.
    * The listener will receive events from that moment
    * on until the listener is removed again.
    *
    * @param        rListener
    *                           Listener to be informed
    *                           when a <code>Nominee</code> appears or disappears.
    *
    * @see          #removeListener
    */
   public synchronized void addListener (NomineeListener rListener)
   {
      if (mf_rLogger.base)
         mf_rLogger.base (this, "addListener (" + rListener + ")");

      // The listener is registered before the replay, and both happen under the client lock that
      // callbacks also need. No nominee can appear or vanish in between, so the listener misses
      // none. Adding the same listener again keeps one entry but replays all current nominees
      // again.
      mf_rListenerSet.add (rListener);
      Iterator i = mf_rHashMap_Directory_NomineeMap.entrySet ().iterator ();
      while (i.hasNext ()) {
         HashMap.Entry   rEntry = (HashMap.Entry) i.next ();
         NomineeMap   rNomineeMap = (NomineeMap) rEntry.getValue ();
         rNomineeMap.addedListener (rListener);
      }
   }

   /**
    * Removes an event listener.
    *
    * @param        rListener
    *                           The event listener to be removed.
    *
    * @see          #addListener
    */
   public synchronized void removeListener (NomineeListener rListener)
   {
      if (mf_rLogger.base)
         mf_rLogger.base (this, "removeListener (" + rListener + ")");

      // Removing a listener that is not registered has no effect.
      mf_rListenerSet.remove (rListener);
   }

   /**
    * Adds a directory to the client.
    * Creates a {@link NomineeMap} for that directory
    * and opens the directory with a listener feeding the new map.
    *
    * @param    rDirectory
    *                           The directory to add.
    *
    * @exception                ClientException
    *                           Failed to open directory
    */
   private synchronized void addDirectory (Directory rDirectory)
      throws ClientException
   {
      if (mf_rLogger.base)
         mf_rLogger.base (this, "addDirectory (" + rDirectory + ")");

      NomineeMap  rNomineeMap = new NomineeMap (rDirectory);
      // The map is registered before open, so callbacks made on this thread during open are
      // already reachable through the client's map.
      mf_rHashMap_Directory_NomineeMap.put (rDirectory, rNomineeMap);
      rDirectory.open (new DListener (rNomineeMap));
   }
   
   /**
    * Removes a directory from the client.
    * Closes the directory
    * and removes it with its NomineeMap from the client.
    *
    * @param    rDirectory
    *                           The directory to remove.
    */
   private synchronized void removeDirectory (Directory rDirectory)
   {
      if (mf_rLogger.base)
         mf_rLogger.base (this, "removeDirectory (" + rDirectory + ")");

      rDirectory.close ();
      mf_rHashMap_Directory_NomineeMap.remove (rDirectory);
   }
   
   /**
    * Closes the client when it is finalized.
    *
    * @see          #close
    */
   protected void finalize ()
   {
      if (mf_rLogger.base)
         mf_rLogger.base (this, "finalize () - begin");

      try {
         // close returns early when already closed, so an explicit close followed by finalization
         // tears down only once.
         close ();
      }
      finally {
         if (mf_rLogger.base)
            mf_rLogger.base (this, "finalize () - end");
      }
   }

   /**
    * Directory listener
    * which informs a NomineeMap
    * when Components appear or disappear.
    */
   private class DListener
   implements DirectoryListener
   {
      /**
       * A map to add or remove Nominees to or from.
       */
      private final NomineeMap mf_rNomineeMap;


      /**
       * Builds a listener remembering the nominee map.
       *
       * @param    rNomineeMap
       *                           The map to add or remove Nominees to or from.
       */
      DListener (NomineeMap rNomineeMap)
      {
         mf_rNomineeMap = rNomineeMap;
      }

      /* (non-Javadoc)
       * @see ixleNia.genControl.client.gM.DirectoryListener#addedName(Name)
       */
      public void addedName (Name rName)
      {
         if (mf_rLogger.base)
            mf_rLogger.base (this, "addedName (" + rName + ")");

         // Callbacks may arrive on directory threads. Locking the client orders them against
         // addListener and against each other, so no map changes during a replay.
         synchronized (Client.this) {
            mf_rNomineeMap.add (rName);
         }
      }

      /* (non-Javadoc)
       * @see ixleNia.genControl.client.gM.DirectoryListener#removedName(Name)
       */
      public void removedName (Name rName)
      {
         if (mf_rLogger.base)
            mf_rLogger.base (this, "removedName (" + rName + ")");

         synchronized (Client.this) {
            mf_rNomineeMap.remove (rName);
         }
      }
   };

   /**
    * Maintains Name/Nominee pairs.
    * When a Name is added, a Nominee is built for that Name
    * and all listeners are informed about the Nominee.
    */
   private class NomineeMap
   extends HashMap
   {
      /**
       * The directory to add Nominees from.
       */
      private final Directory mf_rDirectory;


      /**
       * Builds a map for nominees from a directory.
       *
       * @param    rDirectory
       *                           The directory to add nominees from.
       */
      NomineeMap (Directory  rDirectory)
      {
         mf_rDirectory = rDirectory;
      }

      /**
       * Adds a Name/Nominee pair and informs all listeners.
       *
       * @param    rName
       *                           Name of a Component for the nominee to represent.
       */
      void add (Name rName)
      {
         if (mf_rLogger.base)
            mf_rLogger.base (this, "add (" + rName + ")");

         // A fresh NomineeImpl is built for every add. A repeated name replaces the earlier
         // nominee in the map, and listeners get another addedNominee.
         NomineeImpl rNominee = new NomineeImpl (mf_rLogger
            , rName, mf_rDirectory, mf_rServerMap);
         super.put (rName, rNominee);
         mf_rListenerSet.addedNominee (rNominee);
      }

      /**
       * Removes a Name/Nominee pair and informs all listeners.
       *
       * @param    rName
       *                           Name of a Component for the nominee to represent.
       */
      void remove (Name rName)
      {
         if (mf_rLogger.base)
            mf_rLogger.base (this, "remove (" + rName + ")");

         // An unknown name is ignored and produces no event.
         NomineeImpl rNominee = (NomineeImpl) get (rName);
         if (rNominee == null)
            return;

         // The entry is dropped before listeners are informed.
         super.remove (rName);
         mf_rListenerSet.removedNominee (rNominee);
      }

      /**
       * Informs a newly added listener about all current Nominees.
       *
       * @param    rListener
       *                           The listener to notify of current Nominees.
       */
      void addedListener (NomineeListener rListener)
      {
         if (mf_rLogger.base)
            mf_rLogger.base (this, "addedListener (" + rListener + ")");

         Iterator i = entrySet ().iterator ();
         while (i.hasNext ()) {
            HashMap.Entry  rEntry = (HashMap.Entry) i.next ();
            NomineeImpl    rNominee = (NomineeImpl) rEntry.getValue ();
            // Runs under the client lock, called from addListener.
            rListener.addedNominee (rNominee);
         }
      }
   };

   /**
    *Maintains a set of listeners.
    *When informing a set of listeners,
    *every listener receives the event
    *before the next listener.
    */
   private class ListenerSet
   extends HashSet
   {
      /**
       * Adds an object which is to be informed when a Nominee appears or disappears.
       *
       * @param    rListener
       *                           Listener to add to the set of listeners.
       */
      void add (NomineeListener rListener)
      {
         if (mf_rLogger.base)
            mf_rLogger.base (this, "add (" + rListener + ")");

         super.add (rListener);
      }

      /**
       * Removes an object which is to be informed when a Nominee appears or disappears.
       *
       * @param    rListener
       *                           Listener to remove from the set of listeners.
       */
      void remove (NomineeListener rListener)
      {
         if (mf_rLogger.base)
            mf_rLogger.base (this, "remove (" + rListener + ")");

         super.remove (rListener);
      }

      /**
       * Informs all listeners about a new Nominee
       * by calling {@link NomineeListener#addedNominee addedNominee}
       * for every listener.
       *
       * @param    rNominee
       *                           Nominee to inform about to all NomineeListener.
       */
      void addedNominee (Nominee rNominee)
      {
         if (mf_rLogger.base)
            mf_rLogger.base (this, "addedNominee (" + rNominee + ")");

         // Listeners are called in HashSet order, which is unspecified. A listener that throws
         // stops the loop, so the rest are not informed.
         Iterator i = iterator ();
         while (i.hasNext ()) {
            NomineeListener   rListener = (NomineeListener) i.next ();
            if (mf_rLogger.base)
               mf_rLogger.base (this, "inform " + rListener);
            rListener.addedNominee (rNominee);
         }

         if (mf_rLogger.base)
            mf_rLogger.base (this, "addedNominee (" + rNominee + ") - done");
      }

      /**
       * Informs all listeners about a disappeared Nominee
       * by calling {@link NomineeListener#removedNominee removedNominee}
       * for every listener.
       *
       * @param    rNominee
       *                           Nominee to inform about to all NomineeListener.
       *
       */
      void removedNominee (Nominee rNominee)
      {
         if (mf_rLogger.base)
            mf_rLogger.base (this, "removedNominee (" + rNominee + ")");

         Iterator i = iterator ();
         while (i.hasNext ()) {
            NomineeListener   rListener = (NomineeListener) i.next ();
            if (mf_rLogger.base)
               mf_rLogger.base (this, "inform " + rListener);
            rListener.removedNominee (rNominee);
         }

         if (mf_rLogger.base)
            mf_rLogger.base (this, "removedNominee (" + rNominee + ") - done");
      }
   };
}
