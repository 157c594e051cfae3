/*
 * Checks the units a server hands to dalroras. Each test sends a lambda through client.run to the
 * server started once in start, fetches a unit from the robot, and asserts on the values that come
 * back. The server name and the client are static and shared, so every test relies on start having
 * run first. Peer and PeerImpl give an RMI interface callable from both sides, used to show that a
 * dalrora's export lasts only while its run does.
 */
package ixleNia.genControl.base;

import static ixleNia.TestServer.out;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ixleNia.TestServer;
import ixleNia.TestServer.D;
import ixleNia.genControl.client.Client;
import ixleNia.genControl.unit.JiniPublisher;
import ixleNia.genControl.unit.RemoteExport;
import ixleNia.genControl.unit.Version;
import ixleNia.genControl.unit.admin.Threads;
import ixleNia.genControl.unit.log.Log;
import ixleNia.genControl.unit.log.Log2;
import ixleNia.genControl.unit.log.Logger;
import ixleNia.genControl.unit.log.Logger2;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The units of BaseModule, hosted by the stand-in server.
 */
public class BaseModuleTest {
    static String server;
    static Client client;

    @BeforeClass
    public static void start() throws Exception {
        server = TestServer.start();
        client = new Client(null, false);
    }

    /** Answers "pong", or asks the peer given. */
    public interface Peer extends Remote {
        /**
         * Given null an implementation answers itself; given a peer it forwards the call, so one
         * round trip crosses RMI.
         */
        String ping(Peer peer) throws RemoteException;
    }

    static class PeerImpl implements Peer {
        public String ping(Peer peer) throws RemoteException {
            // Null ends the chain: a peer is only ever called with null, so a ping goes at most
            // one hop further.
            return peer == null ? "pong" : peer.ping(null);
        }
    }

    /** The test calls the dalrora's export while it runs, and cannot after the slot's reset. */
    @Test
    public void remoteExport() throws Exception {
        PeerImpl testPeer = new PeerImpl();
        // Port 0 lets RMI pick a free port; the dalrora captures testStub and uses it to call back
        // into this JVM.
        Peer testStub = (Peer) UnicastRemoteObject.exportObject(testPeer, 0);
        Object[] result = (Object[]) client.run(server, (D) robot -> {
            PeerImpl peer = new PeerImpl();
            ((RemoteExport) robot.getUnit(RemoteExport.class)).exportRemote(peer);
            Peer stub = (Peer) UnicastRemoteObject.toStub(peer);
            // testStub.ping(stub) calls back here, and this PeerImpl then pings the server's peer
            // with null, so "pong" proves both exports work during the run.
            return new Object[] {testStub.ping(stub), stub};
        });
        assertEquals("pong", result[0]);
        // After the run the server's export is expected to be gone, so only NoSuchObjectException
        // lets the test pass.
        try {
            ((Peer) result[1]).ping(null);
            fail();
        } catch (NoSuchObjectException e) {
        }
        UnicastRemoteObject.unexportObject(testPeer, true);
    }

    @Test
    public void log() throws Exception {
        // out captures what is printed while the run lasts; each log unit must write its text
        // after "] " and end the line with a newline.
        String log = out(() -> client.run(server, (D) robot -> {
            ((Log) robot.getUnit(Log.class)).log("line-Log");
            ((Log2) robot.getUnit(Log2.class)).log("line-Log2");
            ((Logger) robot.getUnit(Logger.class)).log("line-Logger");
            ((Logger2) robot.getUnit(Logger2.class)).log("line-Logger2");
            return null;
        }));
        for (String line : new String[] {"Log", "Log2", "Logger", "Logger2"})
            assertTrue(log, log.contains("] line-" + line + "\n"));
        // The log is also expected to name the dalrora's class, which for a lambda here contains
        // BaseModuleTest$$Lambda.
        assertTrue(log, log.contains("BaseModuleTest$$Lambda"));
    }

    @Test
    public void threads() throws Exception {
        String[] names = (String[]) client.run(server, (D) robot -> Arrays.stream(
                ((Threads) robot.getUnit(Threads.class)).getThreads()).map(Thread::getName).toArray(String[]::new));
        // The current thread's name can appear only because the server runs in this JVM.
        assertTrue(Arrays.asList(names).contains(Thread.currentThread().getName()));
        assertTrue(Arrays.asList(names).contains("Reference Handler"));
    }

    @Test
    public void client() throws Exception {
        // The first server's client unit runs a dalrora on this second server, and "!" is appended
        // to its result on the first.
        String second = TestServer.start();
        assertEquals("inner!", client.run(server, (D) robot ->
                ((ixleNia.genControl.unit.client.Client) robot.getUnit(ixleNia.genControl.unit.client.Client.class))
                        .run(second, (D) r -> "inner") + "!"));
    }

    @Test
    public void versionAndSecurity() throws Exception {
        D units = robot -> new boolean[] {robot.getUnit(Version.class) != null,
                robot.getUnit(RemoteExport.class) != null, robot.getUnit(JiniPublisher.class) != null};
        assertArrayEquals(new boolean[] {true, true, true}, (boolean[]) client.run(server, units));
        // With this property set, a newly started server must offer Version but neither
        // RemoteExport nor JiniPublisher.
        System.setProperty("ixleNia.genControl.security", "true");
        try {
            assertArrayEquals(new boolean[] {true, false, false}, (boolean[]) client.run(TestServer.start(), units));
        } finally {
            // Cleared in finally so that servers started later do not inherit it.
            System.clearProperty("ixleNia.genControl.security");
        }
    }
}
