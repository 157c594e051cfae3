/*
 * Each accepted socket gets its own thread. run builds a Tunnel to the target and, whatever the
 * outcome, removes itself from its AcceptorSet in finally. On an IOException while building the
 * tunnel, the accepted socket is closed through _Acceptor. On success this class does not close
 * the socket.
 */
package ixleNia.genGate;

import java.io.IOException;
import java.net.Socket;

/**
 * Builds the tunnel of one accepted socket to the target, then leaves its AcceptorSet. */

class Acceptor
extends Thread {

private final Logger mf_rLogger;

private final AcceptorSet mf_rAcceptorSet;

private final Socket mf_rSocket;

private final String mf_strTarget_server;

private final int mf_iTarget_port;


Acceptor (ThreadGroup threadGroup, Logger logger, AcceptorSet acceptorSet, Socket socket, String strTarget_server, int iTarget_port) {

super (threadGroup, "server-acceptor(" + socket.getRemoteSocketAddress () + ")");

mf_rLogger= logger;
mf_rAcceptorSet= acceptorSet;
mf_rSocket= socket;
mf_strTarget_server= strTarget_server;
mf_iTarget_port= iTarget_port;
}


public void run () {

try {

new Tunnel (mf_rLogger, mf_rSocket, mf_strTarget_server, mf_iTarget_port);
}

catch (IOException e) {

if (mf_rLogger.server) mf_rLogger.server (this, e);

_Acceptor ();
}

finally {

mf_rAcceptorSet.removeAcceptor (this);
}
}


/**
 * Closes the accepted socket. */

void _Acceptor () {

try {

mf_rSocket.close ();
}

catch (IOException e) {

if (mf_rLogger.server) mf_rLogger.server (this, e);
}
}
}
