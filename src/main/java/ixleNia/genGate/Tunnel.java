/*
 * Relays bytes both ways between one accepted client socket and a new connection to the target
 * host and port. The constructor tunes both sockets, connects to the target, which blocks until
 * the connect succeeds or throws, then starts one thread copying client to target and one copying
 * target to client. Whichever thread first reaches end of stream or an I/O error closes both
 * sockets. That ends the other thread's blocked read with an exception, so that thread then closes
 * both sockets again.
 */
package ixleNia.genGate;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Tunnel not as <code>Unit</code> */

class Tunnel {

/**
 * The minimum buffer size requested on both sockets. Each copy thread reads in chunks of one
 * eighth of it: 16384 / 8 = 2048 bytes.
 */
public static final int mfs_iBufferSize= 16384;

private final Logger mf_rLogger;

private final Socket mf_rSocket_client;

private final Socket mf_rSocket_target;

private final String mf_strTarget;


Tunnel (Logger logger, Socket client, String strTarget_server, int iTarget_port)
throws IOException {

mf_rLogger= logger;

mf_rSocket_client= client;

// Disables Nagle's algorithm so small relayed writes go out at once instead of being coalesced.
mf_rSocket_client.setTcpNoDelay (true);

int iSize_receive= mf_rSocket_client.getReceiveBufferSize ();

// Buffers are only raised, never lowered: a default of 65536 stays, while 8192 is asked to become
// 16384. The size is read back because the system may grant a different value than requested.
if (iSize_receive < mfs_iBufferSize) {

mf_rSocket_client.setReceiveBufferSize (mfs_iBufferSize);
iSize_receive= mf_rSocket_client.getReceiveBufferSize ();
}

if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, "Client socket receive buffer size: " + iSize_receive);

int iSize_send= mf_rSocket_client.getSendBufferSize ();

if (iSize_send < mfs_iBufferSize) {

mf_rSocket_client.setSendBufferSize (mfs_iBufferSize);
iSize_send= mf_rSocket_client.getSendBufferSize ();
}

if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, "Client socket send buffer size: " + iSize_send);

mf_strTarget= strTarget_server + ':' + iTarget_port;
if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, "CREATE socket to " + mf_strTarget + " ...");
// If this connect throws, the IOException leaves the constructor before either copy thread starts.
mf_rSocket_target= new Socket (strTarget_server, iTarget_port);
if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, "... created socket to " + mf_strTarget);

mf_rSocket_target.setTcpNoDelay (true);

int iSize_receive_target= mf_rSocket_target.getReceiveBufferSize ();

if (iSize_receive_target < mfs_iBufferSize) {

mf_rSocket_target.setReceiveBufferSize (mfs_iBufferSize);
iSize_receive_target= mf_rSocket_target.getReceiveBufferSize ();
}

if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, "Target socket receive buffer size: " + iSize_receive_target);

int iSize_send_target= mf_rSocket_target.getSendBufferSize ();

if (iSize_send_target < mfs_iBufferSize) {

mf_rSocket_target.setSendBufferSize (mfs_iBufferSize);
iSize_send_target= mf_rSocket_target.getSendBufferSize ();
}

if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, "Target socket send buffer size: " + iSize_send_target);

// Both threads start only after both sockets exist, because their constructors read addresses from
// both sockets for the thread names.
new ForwardThread ().start ();

new BackwardThread ().start ();
}


private void closeClientSocket () {

if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, "CLOSE client socket ...");

try {

mf_rSocket_client.close ();

if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, "... closed client socket");
}

catch (IOException e) {

if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, "... exception closing client socket");

if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, e);
}
}


/**
 * Called by both threads in turn. Closing an already closed socket has no effect, so the second
 * call changes nothing.
 */
private void closeTargetSocket () {

if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, "CLOSE socket to " + mf_strTarget + " ...");

try {

mf_rSocket_target.close ();

if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, "... closed socket to " + mf_strTarget);
}

catch (IOException e) {

if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, "... exception closing socket to " + mf_strTarget);

if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, e);
}
}


private class ForwardThread
extends Thread {

/**
 * Each thread owns its buffer, so the two directions never share a byte array.
 */
private final byte[] mf_ba= new byte [mfs_iBufferSize / 8];


ForwardThread () {

super ("server-forward(" + mf_rSocket_client.getRemoteSocketAddress () + "," + mf_rSocket_target.getLocalSocketAddress () + ")");
}


public void run () {

try {

if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, "Get input stream of the client socket ...");
InputStream inputStreamClient= mf_rSocket_client.getInputStream ();
if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, "... got input stream of the client socket");

if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, "Get output stream of socket to " + mf_strTarget + " ...");
OutputStream outputStreamTarget= mf_rSocket_target.getOutputStream ();
if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, "... got output stream of socket to " + mf_strTarget);

while (true) {

if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, "READ from input stream ...");
int iRead= inputStreamClient.read (mf_ba);
if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, "... read " + iRead + " bytes from input stream");

// A value of -1 means the client closed its sending side. Returning runs the finally block, which
// closes both sockets, so a half-close ends the whole tunnel.
if (iRead == -1) return;

if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, "WRITE to output stream ...");
// Forwards exactly the bytes just read: a read of 300 bytes sends 300, not the whole 2048-byte
// buffer.
outputStreamTarget.write (mf_ba, 0, iRead);
if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, "... wrote to output stream");
}
}

catch (IOException e) {

if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, e);
}

finally {

// Closing both sockets here unblocks the BackwardThread, whose pending read then fails and runs
// its own cleanup.
closeClientSocket ();

closeTargetSocket ();
}
}
}


private class BackwardThread
extends Thread {

private final byte[] mf_ba= new byte [mfs_iBufferSize / 8];


BackwardThread () {

super ("server-backward(" + mf_rSocket_client.getRemoteSocketAddress () + "," + mf_rSocket_target.getLocalSocketAddress () + ")");
}


public void run () {

try {

if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, "Get input stream of socket to " + mf_strTarget + " ...");
InputStream inputStreamTarget= mf_rSocket_target.getInputStream ();
if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, "... got input stream of socket to " + mf_strTarget);

if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, "Get output stream of the client socket ...");
OutputStream outputStreamClient= mf_rSocket_client.getOutputStream ();
if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, "... got output stream of the client socket");

while (true) {

if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, "READ from input stream ...");
int iRead= inputStreamTarget.read (mf_ba);
if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, "... read " + iRead + " bytes from input stream");

// A value of -1 means the target ended its stream. The same cleanup then closes the client socket
// as well.
if (iRead == -1) return;

if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, "WRITE to output stream ...");
outputStreamClient.write (mf_ba, 0, iRead);
if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, "... wrote to output stream");
}
}

catch (IOException e) {

if (mf_rLogger.tunnel) mf_rLogger.tunnel (this, e);
}

finally {

closeClientSocket ();

closeTargetSocket ();
}
}
}
}
