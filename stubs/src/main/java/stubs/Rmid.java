/*
 * Stand-in for the JDK's rmid (the activation daemon), which Java 17 removed; started by
 * stubs/bin/rmid. It activates nothing: it only starts services as its children.
 *
 *   rmid -log DIR   creates DIR, then listens on loopback port 1098 (property
 *                   java.rmi.activation.port) for commands from the reggie launcher (stubs.Reggie)
 *                   and starts each as a child VM with this VM's class path and activation jar
 *   rmid -stop      ends the running daemon and its children; fails when none runs
 */
package stubs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class Rmid {
    static final int PORT = Integer.getInteger("java.rmi.activation.port", 1098);

    public static void main(String[] args) throws Exception {
        if (args.length == 1 && args[0].equals("-stop")) {
            try {
                send(new String[] {"-stop"}).readBoolean();
            } catch (IOException e) {
                System.err.println("rmid: no daemon on port " + PORT + ": " + e);
                System.exit(1);
            }
            return;
        }
        if (args.length != 2 || !args[0].equals("-log")) {
            System.err.println("usage: rmid [-J<vm option>...] -log DIR | rmid -stop");
            System.exit(2);
        }
        new File(args[1]).mkdirs();
        List<Process> children = new ArrayList<>();
        try (ServerSocket serverSocket = new ServerSocket(PORT, 5, InetAddress.getLoopbackAddress())) {
            System.out.println("rmid: listening on " + serverSocket.getLocalSocketAddress());
            while (true) {
                try (Socket socket = serverSocket.accept()) {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    List<String> command = new ArrayList<>();
                    for (int i = in.readInt(); i > 0; i--)
                        command.add(in.readUTF());
                    if (command.get(0).equals("-stop")) {
                        for (Process child : children) {
                            child.destroy();
                            child.waitFor();
                        }
                        new DataOutputStream(socket.getOutputStream()).writeBoolean(true);
                        return;
                    }
                    // The child gets this VM's class path and its -Xbootclasspath/a (the activation jar).
                    command.add(1, "-cp");
                    command.add(2, System.getProperty("java.class.path"));
                    for (String option : ManagementFactory.getRuntimeMXBean().getInputArguments())
                        if (option.startsWith("-Xbootclasspath/a:"))
                            command.add(1, option);
                    System.out.println("rmid: start " + command);
                    children.add(new ProcessBuilder(command).inheritIO().start());
                }
            }
        }
    }

    /**
     * Sends a command to the daemon and gives its answer.
     */
    static DataInputStream send(String[] command) throws IOException {
        Socket socket = new Socket(InetAddress.getLoopbackAddress(), PORT);
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        out.writeInt(command.length);
        for (String word : command)
            out.writeUTF(word);
        out.flush();
        return new DataInputStream(socket.getInputStream());
    }
}
