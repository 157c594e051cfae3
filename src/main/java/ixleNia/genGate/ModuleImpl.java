/*
 * Module entry point whose moduleInit reads the local listen port and a "server:port" target from
 * system properties, validates both, and builds a ProtocolGroup in the caller's thread group at
 * normal priority. moduleDone shuts that group down, so it needs a prior successful moduleInit,
 * which also creates the Logger that the other logging methods read. The only unit it hands out is
 * a fresh VersionImpl for the Version class. getUnit and getRegistry always return null, and main
 * only prints the identification banner.
 */
package ixleNia.genGate;

import ixleNia.genControl.modules.Module;
import ixleNia.genControl.modules.Registry;
import ixleNia.genControl.modules.Slot;
import ixleNia.genControl.modules.Supervisor;
import ixleNia.genControl.modules.Use;
import ixleNia.genGate.unit.Version;

import org.dalrora.Unit;

/**
 * The <code>ModuleImpl</code> class implements {@link Module}. */

public class ModuleImpl
implements Module {

private static final String mfs_strCorps= "Acme(R)";

private static final String mfs_strProgram= "genGate-Modul 1.3 (18Apr10)";

private static final String mfs_strCopy= "Copyright (C) 2007-2010  Acme GmbH, Jane Doe";

private static final String mfs_strDomain= "http://acme.example";


// mutable attributes
private Logger m_rLogger;

/**
 * Created at the end of moduleInit and shut down by moduleDone.
 */
private ProtocolGroup m_rProtocolGroup;


/**
 * Always prints the banner to standard output. With a null instance, the main path, it stops
 * there. Otherwise it also writes the three lines to the instance's Logger when version logging is
 * on, so m_rLogger must already be set.
 */
private static final void outOrigin (ModuleImpl instance) {

final String strProgram=

mfs_strCorps + ' ' + mfs_strProgram;

System.out.println ("\n" + strProgram + "\n" + mfs_strCopy + "\n" + mfs_strDomain + "\n");
System.out.flush ();

if (instance == null) return;

Logger logger= instance.m_rLogger;

if (logger.version) {

logger.version (instance, strProgram);
logger.version (instance, mfs_strCopy);
logger.version (instance, mfs_strDomain);
}
}


public static void main (String[] args) {

outOrigin (null);
}


/**
 * Initialisation
 * 
 * @param rSupervisor Supervisor
 * @param rUse the in use entry of the module
 * @throws Exception if module initialisation fails */

public void moduleInit (Supervisor rSupervisor, Use rUse)
throws Exception {

m_rLogger= new Logger (rSupervisor.getLog ());

// Placed after m_rLogger is assigned, because outOrigin reads it for a non-null instance.
outOrigin (this);

if (m_rLogger.module) m_rLogger.module (this, "moduleInit() - begin");

// required property for the local port number
String strProperty_port= "ixleNia.genGate.port";
String strValue_port= System.getProperty (strProperty_port);

if (strValue_port == null) throw new Exception ("Missing property '" + strProperty_port + "'");

// get local port number from property's value
int iValue_port= -1;

try {

iValue_port= Integer.parseInt (strValue_port);

// Out-of-range values are thrown as NumberFormatException so they share the catch below. "8080"
// passes, while "0" or "70000" produce the same invalid-value exception as "abc".
if (iValue_port <= 0 || iValue_port > 65535) throw new NumberFormatException (strValue_port);
}

catch (NumberFormatException e) {

throw new Exception ("Invalid integer value in property '" + strProperty_port + "'", e);
}

// required property for the target server name and port number
String strProperty_target= "ixleNia.genGate.target";
String strValue_target= System.getProperty (strProperty_target);

if (strValue_target == null) throw new Exception ("Missing property '" + strProperty_target + "'");

// The value splits at the first colon. "host:8080" gives server "host" and port 8080, whereas
// "a:b:80" leaves "b:80" as the port text and fails the parse.
int iIndex= strValue_target.indexOf (':');

if (iIndex == -1) throw new Exception ("Colon is missing in property '" + strProperty_target + "'");

String strValue_target_port= strValue_target.substring (iIndex + 1);

int iValue_target_port= -1;

try {

iValue_target_port= Integer.parseInt (strValue_target_port);

if (iValue_target_port <= 0 || iValue_target_port > 65535) throw new NumberFormatException (strValue_target_port);
}

catch (NumberFormatException e) {

throw new Exception ("Port is not a valid integer in property '" + strProperty_target + "'", e);
}

String strValue_server= strValue_target.substring (0, iIndex);

// An empty name, as in ":8080", is rejected. Otherwise the name goes to ProtocolGroup without
// further checks.
if (strValue_server.length () == 0) throw new Exception ("Invalid empty server name in property '" + strProperty_target + "'");

m_rProtocolGroup= new ProtocolGroup (Thread.currentThread ().getThreadGroup (), "server", Thread.NORM_PRIORITY, m_rLogger, iValue_port, strValue_server, iValue_target_port);

if (m_rLogger.module) m_rLogger.module (this, "moduleInit() - end");
}


public void moduleDone () {

if (m_rLogger.module) m_rLogger.module (this, "moduleDone() - begin");

m_rProtocolGroup._ProtocolGroup ();

if (m_rLogger.module) m_rLogger.module (this, "moduleDone() - end");
}


public Unit getUnit4Slot (Class rClassUnit, Use rUse, Slot rSlot) {

if (m_rLogger.module) m_rLogger.module (this, "getUnit4Slot for " + rClassUnit.getName ());

// Compares class identity, so any other class, a subclass of Version included, gets null.
if (rClassUnit == Version.class) return new VersionImpl ();

return null;
}


public boolean resetUnit4Slot (Unit rUnit) {

if (m_rLogger.module) m_rLogger.module (this, "resetUnit4Slot");

if (rUnit instanceof VersionImpl) return true;

return false;
}


public Unit getUnit (Class rClassUnit) {

return null;
}


public Registry getRegistry () {

return null;
}
}
