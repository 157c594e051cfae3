package ixleNia.genGate;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Thread group of the gate. Its thread accepts connections on the port and hands each socket to
 * the AcceptorSet, whose acceptors tunnel it to the target. */

class ProtocolGroup
extends ThreadGroup {

private final Logger mf_rLogger;

private final ServerSocket mf_rServerSocket;

private final AcceptorSet mf_rAcceptorSet;

private final Thread mf_rThread;


ProtocolGroup (ThreadGroup parent, String strName, int iPriority, Logger logger, int iPort, String strTarget_server, int iTarget_port)
throws IOException {

super (parent, strName);

setMaxPriority (iPriority);

mf_rLogger= logger;

// A port in use throws out of moduleInit.
mf_rServerSocket= new ServerSocket (iPort);

mf_rAcceptorSet= new AcceptorSet (logger, this, strTarget_server, iTarget_port);

mf_rThread= new Thread (this, strName + "-accept(" + iPort + ")") {

public void run () {

try {

while (true) {

Socket socket= mf_rServerSocket.accept ();

if (mf_rLogger.server) mf_rLogger.server (this, "Accepted " + socket);

mf_rAcceptorSet.addAcceptor (socket);
}
}

catch (IOException e) {

// The port was closed by _ProtocolGroup.
if (mf_rLogger.server) mf_rLogger.server (this, e);
}
}
};

mf_rThread.start ();
}


/**
 * Closes the port, waits for the accepting thread to end, then stops the acceptors. While that
 * thread is still in accept, the system keeps the port open. */

void _ProtocolGroup () {

if (mf_rLogger.server) mf_rLogger.server (this, "Close port " + mf_rServerSocket.getLocalPort ());

try {

mf_rServerSocket.close ();

mf_rThread.join ();
}

catch (IOException | InterruptedException e) {

if (mf_rLogger.server) mf_rLogger.server (this, e);
}

mf_rAcceptorSet._AcceptorSet ();
}
}
