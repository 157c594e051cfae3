package example;

import ixleNia.genControl.client.Client;

import java.io.Serializable;

import org.dalrora.Dalrora;
import org.dalrora.Robot;

/**
 * Example of the client library: runs a dalrora on the server named on the command line,
 * which turns the given text to upper case there, and prints the result.
 *
 * <pre>java ... example.Upcase localhost:45678 "some text"</pre>
 */
public class Upcase
{
   static class UpcaseDalrora
   implements Dalrora, Serializable
   {
      private final String mf_strText;

      UpcaseDalrora (String strText)
      {
         mf_strText = strText;
      }

      public Object execute (Robot rRobot)
      {
         return mf_strText.toUpperCase ();
      }
   }

   public static void main (String[] args) throws Exception
   {
      Client   rClient = new Client ();
      try {
         System.out.println (rClient.run (args[0], new UpcaseDalrora (args[1])));
      }
      finally {
         rClient.close ();
      }
   }
}
