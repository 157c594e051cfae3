/*
 * Runs genMediator and a genControl server as separate JVMs. Through a NomineeListener it checks
 * that a client discovers the server, that the server runs dalroras, that a name it publishes
 * lasts only for the run, and that the server is withdrawn when killed. Listener queues each add
 * or remove as event text with its nominee, and await drops events until one matches a prefix,
 * failing after 60 quiet seconds. Finally genMediator is told to exit, its cleanup is checked, and
 * both processes and their descendants are killed in any case.
 */
package ixleNia.genMediator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import ixleNia.TestServer;
import ixleNia.TestServer.D;
import ixleNia.genControl.base.BaseModuleTest.Peer;
import ixleNia.genControl.client.Client;
import ixleNia.genControl.client.Nominee;
import ixleNia.genControl.client.NomineeListener;
import ixleNia.genControl.client.connect.Name;
import ixleNia.genControl.unit.JiniPublisher;

import java.io.File;
import java.io.OutputStream;
import java.net.URL;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * genMediator with its class server, rmid and reggie; a server found and lost by a client.
 */
public class GenMediatorTest
{
   /** Records "+nominee" and "-nominee". */
   static class Listener implements NomineeListener
   {
      /**
       * Filled by the callbacks and drained by await on the test thread.
       */
      final BlockingQueue<Object[]> mf_rQueue = new LinkedBlockingQueue<> ();

      public void addedNominee (Nominee rNominee)
      {
         // The text is "+" or "-" followed by the nominee's toString, and await matches it by
         // prefix.
         mf_rQueue.add (new Object[] { "+" + rNominee, rNominee });
      }

      public void removedNominee (Nominee rNominee)
      {
         mf_rQueue.add (new Object[] { "-" + rNominee, rNominee });
      }

      /** Waits for the event whose text starts with the one given. */
      Nominee await (String strEvent) throws Exception
      {
         while (true) {
            // poll gives null after 60 seconds without events, and assertNotNull then fails naming
            // the awaited event.
            Object[] ao = mf_rQueue.poll (60, TimeUnit.SECONDS);
            assertNotNull (strEvent, ao);
            if (((String) ao[0]).startsWith (strEvent))
               return (Nominee) ao[1];
         }
      }
   }

   @Test
   public void genMediator () throws Exception
   {
      String   strTarget = new File ("target").getAbsolutePath ();
      String   strClassPath = strTarget + "/classes:" + strTarget + "/lib/*";
      int      iHTTP = TestServer.freePort (), iServer = TestServer.freePort ();
      String   strHost = java.net.InetAddress.getLocalHost ().getHostName ();
      List<Process> rList = new ArrayList<> ();
      try {
         ProcessBuilder rBuilder = new ProcessBuilder ("java", "-cp", strClassPath
            , "-DixleNia.genMediator.httpd.port=" + iHTTP, "ixleNia.genMediator.Main")
            .directory (new File (strTarget, "genMediator"))
            .redirectErrorStream (true).redirectOutput (new File (strTarget, "genMediator.log"));
         // stubs/bin goes first in PATH, so commands genMediator starts are found there before the
         // system's.
         rBuilder.environment ().put ("PATH", new File ("stubs/bin").getAbsolutePath ()
            + ":" + System.getenv ("PATH"));
         Process rGenMediator = rBuilder.start ();
         rList.add (rGenMediator);

         Client   rClient = new Client ();
         Listener rListener = new Listener ();
         rClient.addListener (rListener);
         Process rServer = new ProcessBuilder ("java", "-Xbootclasspath/a:" + strTarget + "/activation.jar"
            , "-cp", strClassPath + ":" + strTarget + "/test-classes", "ixleNia.genControl.Main", "" + iServer)
            .redirectErrorStream (true).redirectOutput (new File (strTarget, "server.log")).start ();
         rList.add (rServer);

         // The server is found, also by a listener added later, and runs dalroras.
         String   strServer = "+Nominee " + strHost + ":" + iServer + " ";
         Nominee  rNominee = rListener.await (strServer);
         // A listener added after discovery must still get an added event for the server already
         // known.
         Listener rLater = new Listener ();
         rClient.addListener (rLater);
         rLater.await (strServer);
         assertEquals ("found", rNominee.getServer ().run ((D) r -> "found"));
         // Checks that genMediator's HTTP class server answers on iHTTP.
         new URL ("http://localhost:" + iHTTP + "/reggie-dl.jar").openStream ().close ();

         // What a dalrora publishes is found while it runs and gone after its slot's reset.
         Peer  rPeer = new Peer () {
            public String ping (Peer rPeerOther) {
               try {
                  // Called from the dalrora after it publishes, so the run returns only once this
                  // client has seen the published name.
                  String strNominee = rListener.await ("+Nominee published:1 ").toString ();
                  // River's JoinManager takes note of its lease a little after the lookup
                  // service has the entry; a terminate() in between leaves the entry until
                  // its lease ends.
                  Thread.sleep (1000);
                  return strNominee;
               }
               catch (Exception e) {
                  return e.toString ();
               }
            }
         };
         Peer  rStub = (Peer) UnicastRemoteObject.exportObject (rPeer, 0);
         assertEquals ("Nominee published:1 from genMediator", rNominee.getServer ().run ((D) r -> {
            ((JiniPublisher) r.getUnit (JiniPublisher.class)).publish (new Name ("published:1"));
            return rStub.ping (null);
         }));
         // The published name must be withdrawn once the run has ended.
         rListener.await ("-Nominee published:1 ");

         // The server ends and is withdrawn.
         rServer.destroy ();
         // substring(1) drops the "+", so the same server text is awaited as a removal.
         rListener.await ("-" + strServer.substring (1));
         rClient.close ();

         // "e" stops rmid and the lookup service, removes the directories and exits.
         OutputStream rIn = rGenMediator.getOutputStream ();
         // A line "e" on genMediator's input makes it shut down, and it must exit with code 0.
         rIn.write ("e\n".getBytes ());
         rIn.flush ();
         assertEquals (0, rGenMediator.waitFor ());
         // The per-user reggie and rmid directories under java.io.tmpdir must be gone.
         String   strUser = System.getProperty ("user.name"), strTemp = System.getProperty ("java.io.tmpdir");
         assertFalse (new File (strTemp, "ixleNia.genMediator.reggie-" + strUser).exists ());
         assertFalse (new File (strTemp, "ixleNia.genMediator.rmid-" + strUser).exists ());
         // A successful connect to the lookup port means the service still runs; only
         // ConnectException passes.
         try (java.net.Socket rSocket = new java.net.Socket ("localhost", 4160)) {
            throw new AssertionError ("lookup service still runs");
         }
         catch (java.net.ConnectException e) {
         }
      }
      finally {
         for (Process rProcess : rList) {
            // Descendants are killed first, which also catches processes genMediator started, such
            // as rmid and the lookup service.
            rProcess.descendants ().forEach (ProcessHandle::destroyForcibly);
            rProcess.destroyForcibly ();
         }
      }
   }
}
