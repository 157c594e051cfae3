/*
 * Checks the genGate module, configured through a port and a target system property. One test
 * starts a target server and a host running the gate, then reaches the target through the gate's
 * port and reads the host's Version unit. The other calls moduleInit directly, first with bad
 * values that must fail with fixed messages, then with good ones, checking that the port is open
 * until moduleDone.
 */
package ixleNia.genGate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import ixleNia.TestServer;
import ixleNia.TestServer.D;
import ixleNia.genControl.client.Client;
import ixleNia.genControl.modules.Use;
import ixleNia.genGate.unit.Version;

import java.net.ConnectException;
import java.net.Socket;

import org.junit.Test;

/**
 * The genGate module, hosted by the stand-in server.
 */
public class GateTest {

/** A client reaches a server through the gate; the gate's Version unit. */
@Test
public void gate () throws Exception {

String strTarget= TestServer.start ();
int iGate= TestServer.freePort ();
// Both properties must be set before the host starts, since moduleInit reads them.
System.setProperty ("ixleNia.genGate.port", "" + iGate);
System.setProperty ("ixleNia.genGate.target", strTarget);
String strHost= TestServer.start ("ixleNia.genGate.ModuleImpl");

Client client= new Client (null, false);
// A run sent to the gate's port comes back from the target.
assertEquals ("tunnelled", client.run ("localhost:" + iGate, (D) r -> "tunnelled"));
assertEquals ("1.3.0", client.run (strHost, (D) r -> {
Version version= (Version) r.getUnit (Version.class);
return version.getMajor () + "." + version.getMinor () + "." + version.getPatch ();
}));
}


/** moduleInit's errors, and moduleDone closes the port. */
@Test
public void moduleInit () throws Exception {

// Rows hold port, target and expected message, and null clears a property; 70000 exceeds the TCP
// maximum of 65535, and port 0 in a target is rejected.
String[][] aastr= {
{ null, "x:1", "Missing property 'ixleNia.genGate.port'" },
{ "70000", "x:1", "Invalid integer value in property 'ixleNia.genGate.port'" },
{ "1", null, "Missing property 'ixleNia.genGate.target'" },
{ "1", "x", "Colon is missing in property 'ixleNia.genGate.target'" },
{ "1", "x:0", "Port is not a valid integer in property 'ixleNia.genGate.target'" },
{ "1", ":1", "Invalid empty server name in property 'ixleNia.genGate.target'" } };

for (String[] astr : aastr) {

set ("ixleNia.genGate.port", astr[0]);
set ("ixleNia.genGate.target", astr[1]);
try {

new ModuleImpl ().moduleInit (() -> null, new Use ());
fail (astr[2]);
}

catch (Exception e) {

assertEquals (astr[2], e.getMessage ());
}
}

int iPort= TestServer.freePort ();
set ("ixleNia.genGate.port", "" + iPort);
// Nothing connects to the target here; only the gate's own port is checked.
set ("ixleNia.genGate.target", "localhost:1");
ModuleImpl module= new ModuleImpl ();
module.moduleInit (() -> null, new Use ());
// A connect proves the port is listening; after moduleDone the same connect must be refused.
new Socket ("localhost", iPort).close ();
module.moduleDone ();
try {

new Socket ("localhost", iPort).close ();
fail ();
}

catch (ConnectException e) {
}
}


private static void set (String strKey, String strValue) {

if (strValue == null) System.clearProperty (strKey);
else System.setProperty (strKey, strValue);
}
}
