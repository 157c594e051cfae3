package ixleNia;

import ixleNia.genControl.client.Client;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.net.ConnectException;
import java.net.ServerSocket;

import org.dalrora.Dalrora;

/**
 * Starts the stand-in server in the test's VM.
 */
public class TestServer
{
   /**
    * A dalrora that can be written as a lambda.
    */
   public interface D extends Dalrora, Serializable {}

   public static int freePort () throws Exception
   {
      try (ServerSocket rSocket = new ServerSocket (0)) {
         return rSocket.getLocalPort ();
      }
   }

   /**
    * Starts a server hosting the modules named and gives its name once it answers.
    */
   public static String start (String... astrModule) throws Exception
   {
      String[] astrArg = new String [astrModule.length + 1];
      astrArg[0] = "" + freePort ();
      System.arraycopy (astrModule, 0, astrArg, 1, astrModule.length);
      Thread rThread = new Thread (() -> {
         try {
            ixleNia.genControl.Main.main (astrArg);
         }
         catch (Exception e) {
            e.printStackTrace ();
         }
      });
      rThread.setDaemon (true);
      rThread.start ();
      String strName = "localhost:" + astrArg[0];
      Client rClient = new Client (null, false);
      for (int i = 0; ; i++) {
         try {
            rClient.run (strName, (D) r -> null);
            return strName;
         }
         catch (ConnectException e) {
            if (i == 100)
               throw e;
            Thread.sleep (100);
         }
      }
   }

   /**
    * Runs the code and gives what was printed to standard output meanwhile.
    */
   public static String out (Callable rCode) throws Exception
   {
      PrintStream rOut = System.out;
      ByteArrayOutputStream rBytes = new ByteArrayOutputStream ();
      System.setOut (new PrintStream (rBytes, true));
      try {
         rCode.call ();
      }
      finally {
         System.setOut (rOut);
      }
      return rBytes.toString ();
   }

   public interface Callable
   {
      void call () throws Exception;
   }
}
