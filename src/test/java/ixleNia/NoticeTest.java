package ixleNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ixleNia.TestServer.out;

import org.junit.Test;

/**
 * The programs that print a notice and end.
 */
public class NoticeTest
{
   @Test
   public void notices () throws Exception
   {
      assertEquals ("2.4", org.dalrora.client.Version.getVersion ());
      assertEquals (0, org.dalrora.client.Version.getPatch ());
      assertEquals ("Klienten-Bibliothek (Klient) 2.4 (16Apr10)"
         , org.dalrora.client.Version.getProductNotice ());
      assertTrue (out (() -> org.dalrora.client.Version.main (null))
         .startsWith ("\nKlienten-Bibliothek (Klient) 2.4 (16Apr10)\nCopyright"));
      assertTrue (out (() -> ixleNia.genControl.client.Main.main (null))
         .startsWith ("\nKlienten-Bibliothek (Klient, alt) 2.4 (16Apr10)\nCopyright"));
      assertTrue (out (() -> ixleNia.genGate.unit.Main.main (null))
         .startsWith ("\nExample(R) genGate-Einheiten 1.3 (18Apr10)\nCopyright"));
      assertTrue (out (() -> ixleNia.genGate.ModuleImpl.main (null))
         .startsWith ("\nAcme(R) genGate-Modul 1.3 (18Apr10)\nCopyright"));
   }
}
