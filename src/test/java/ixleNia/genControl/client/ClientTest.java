/*
 * Checks the client library against one server started for the class. The tests cover results and
 * exceptions passed back from dalroras, ClientException for bad server names, an interrupt ending
 * the wait, lookup by name and identity, probe over groups of unit classes, and a repeated close.
 * ms_strServer and ms_rClient are set in start and shared by the tests.
 */
package ixleNia.genControl.client;

import static ixleNia.TestServer.out;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ixleNia.TestServer;
import ixleNia.TestServer.D;
import ixleNia.genControl.client.server.ClientUnit;
import ixleNia.genControl.unit.Version;
import ixleNia.genControl.unit.admin.Threads;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The client library against the stand-in server.
 */
public class ClientTest
{
   static String   ms_strServer;
   static Client   ms_rClient;

   @BeforeClass
   public static void start () throws Exception
   {
      ms_strServer = TestServer.start ();
      ms_rClient = new Client (null, false);
   }

   @Test
   public void run () throws Exception
   {
      String   strInput = "abc";
      // strInput is captured by the lambda and travels with it; the reversal happens on the
      // server.
      assertEquals ("cba", ms_rClient.run (ms_strServer
         , (D) r -> new StringBuilder (strInput).reverse ().toString ()));
      try {
         // An exception thrown on the server must reach the caller with its type and message kept.
         ms_rClient.run (ms_strServer, (D) r -> { throw new IllegalStateException ("thrown"); });
         fail ();
      }
      catch (IllegalStateException e) {
         assertEquals ("thrown", e.getMessage ());
      }
      // Each pair holds a bad server name and the expected message: a name needs a colon and an
      // integer port.
      String[][] aastrBad = { { "localhost", "Port missing in server name" }
         , { "localhost:x", "Port is not a valid integer" } };
      for (String[] astrBad : aastrBad) {
         try {
            ms_rClient.run (astrBad[0], (D) r -> null);
            fail (astrBad[0]);
         }
         catch (ClientException e) {
            assertEquals (astrBad[1], e.getMessage ());
         }
      }
   }

   /** An interrupt of the waiting caller */
   @Test
   public void interrupt () throws Exception
   {
      Thread   rCaller = Thread.currentThread ();
      // The helper interrupts the caller after 300 ms, while the dalrora sleeps 5000 ms on the
      // server.
      new Thread (() -> {
         try {
            Thread.sleep (300);
         }
         catch (InterruptedException e) {
         }
         rCaller.interrupt ();
      }).start ();
      long     lStart = System.currentTimeMillis ();
      try {
         ms_rClient.run (ms_strServer, (D) r -> { Thread.sleep (5000); return null; });
         fail ();
      }
      catch (InterruptedException e) {
         // Under 4000 ms shows the wait ended at the interrupt, not when the dalrora finished.
         assertTrue (System.currentTimeMillis () - lStart < 4000);
      }
   }

   @Test
   public void identity () throws Exception
   {
      Server   rServer = ms_rClient.getServer (ms_strServer);
      Identity rIdentity = rServer.getIdentity ();
      // Repeated getIdentity calls must give equal values, differ from an OldServerID of another
      // name, and lead back to the same Server object.
      assertEquals (rIdentity, rServer.getIdentity ());
      assertNotEquals (rIdentity, new OldServerID ("localhost:1", 0));
      assertSame (rServer, ms_rClient.getServer (rIdentity));
   }

   @Test
   public void probe () throws Exception
   {
      Server   rServer = ms_rClient.getServer (ms_strServer);
      assertTrue (rServer.probe (false, new Class[][] { { ClientUnit.class }
         , { Threads.class, Version.class } }));
      // Threads and ClientUnit pass in separate groups but fail together, so the result depends on
      // the grouping, not only on which units exist.
      assertFalse (rServer.probe (false, new Class[][] { { Threads.class, ClientUnit.class } }));
      // With true, probe prints a trace naming its ProbeDalrora, each class with its result, and a
      // passed line.
      String   strOut = out (() -> rServer.probe (true, new Class[][] { { Version.class } }));
      assertTrue (strOut, strOut.contains ("ProbeDalrora@"));
      assertTrue (strOut, strOut.contains ("Version -> true"));
      assertTrue (strOut, strOut.contains (":  passed"));
   }

   @Test
   public void close () throws Exception
   {
      List     rList = new ArrayList ();
      // The callback keeps every data value; closing twice must record the genMediator directory
      // removal only once.
      Client   rClient = new Client ((strName, oModule, oData) -> rList.add (oData));
      rClient.close ();
      rClient.close ();
      assertEquals (1, rList.stream ().filter ("removeDirectory (genMediator)"::equals).count ());
   }
}
