package example;

import ixleNia.genControl.client.Client;
import ixleNia.genControl.client.Nominee;
import ixleNia.genControl.client.NomineeListener;

import java.io.Serializable;

import org.dalrora.Dalrora;
import org.dalrora.Robot;

/**
 * Example of the client library: runs a dalrora on the server named on the command line,
 * which turns the given text to upper case there, and prints the result.
 *
 * <pre>java ... example.Upcase localhost:45678 "some text"</pre>
 *
 * Given only the text, it does so on every server that the genMediator finds,
 * until Enter is pressed.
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
         if (args.length == 2)
            System.out.println (rClient.run (args[0], new UpcaseDalrora (args[1])));
         else {
            rClient.addListener (new NomineeListener ()
            {
               public void addedNominee (Nominee rNominee)
               {
                  try {
                     System.out.println (rNominee + ": "
                        + rNominee.getServer ().run (new UpcaseDalrora (args[0])));
                  }
                  catch (Exception e) {
                     System.out.println (rNominee + ": " + e);
                  }
               }

               public void removedNominee (Nominee rNominee)
               {
                  System.out.println (rNominee + " removed");
               }
            });
            System.in.read ();
         }
      }
      finally {
         rClient.close ();
      }
   }
}
