/*
 * Keeps the live Acceptor threads that relay accepted client sockets to one target host and port,
 * with every method holding this object's lock. addAcceptor creates, registers and starts one
 * Acceptor per socket, and removeAcceptor drops one. _AcceptorSet blocks further additions and
 * calls _Acceptor on every member. After that, any socket handed to addAcceptor is closed instead
 * of being served.
 */
package ixleNia.genGate;

import java.io.IOException;
import java.net.Socket;
import java.util.HashSet;
import java.util.Iterator;

class AcceptorSet
extends HashSet {

private final Logger mf_rLogger;

private final ThreadGroup mf_rThreadGroup;

private final String mf_strTarget_server;

private final int mf_iTarget_port;


/**
 * Set once by _AcceptorSet and never cleared. addAcceptor reads it under the same lock.
 */
private boolean m_bFinish= false;


AcceptorSet (Logger logger, ThreadGroup threadGroup, String strTarget_server, int iTarget_port) {

super ();

mf_rLogger= logger;
mf_rThreadGroup= threadGroup;
mf_strTarget_server= strTarget_server;
mf_iTarget_port= iTarget_port;
}


synchronized void _AcceptorSet () {

if (mf_rLogger.server) mf_rLogger.server (this, "Disallow new acceptor threads");

m_bFinish= true;

for (Iterator it= iterator (); it.hasNext (); ) {

Acceptor acceptor= (Acceptor) it.next ();

acceptor._Acceptor ();
}
}


synchronized void addAcceptor (Socket socket) {


// After shutdown, no Acceptor is created for this socket; it is closed.
if (m_bFinish) {

if (mf_rLogger.server) mf_rLogger.server (this, "No new acceptor threads allowed");

try {

socket.close ();
}

catch (IOException e) {

if (mf_rLogger.server) mf_rLogger.server (this, e);
}

return;
}

// new Acceptor must be added before it starts

Acceptor acceptor= new Acceptor (mf_rThreadGroup, mf_rLogger, this, socket, mf_strTarget_server, mf_iTarget_port);

if (mf_rLogger.server) mf_rLogger.server (this, "Add new acceptor thread");
// The add happens while this method holds the lock, so a removeAcceptor call from the started
// thread waits until this method returns.
add (acceptor);

if (mf_rLogger.server) mf_rLogger.server (this, "Start acceptor thread");
acceptor.start ();
}


public synchronized void removeAcceptor (Acceptor acceptor) {

super.remove (acceptor);
}
}
