/*
 * Stand-in for the genControl server, the host of modules, which this project does not have.
 *
 *   java -Xbootclasspath/a:target/activation.jar -cp "target/classes:target/lib/*" ixleNia.genControl.Main PORT [MODULE-CLASS ...]
 *
 * Listens on PORT, hosts BaseModule and the module classes named, publishes its name through
 * BaseModule's JiniPublisher, and runs each dalrora it receives in a slot of its own.
 * System properties: ixleNia.genControl.log (logger flags, e.g. "base,client,jini"; when set,
 * modules also get a log) and ixleNia.genControl.security (no RemoteExport, no JiniPublisher).
 */
package ixleNia.genControl;

import ixleNia.genControl.base.BaseModule;
import ixleNia.genControl.client.connect.Name;
import ixleNia.genControl.modules.Log;
import ixleNia.genControl.modules.Module;
import ixleNia.genControl.modules.Slot;
import ixleNia.genControl.modules.Supervisor;
import ixleNia.genControl.modules.Use;
import ixleNia.genControl.unit.JiniPublisher;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.dalrora.Dalrora;
import org.dalrora.Robot;
import org.dalrora.Unit;

public class Main implements Supervisor {
    private final List<Module> modules = new ArrayList<>();
    private final Use use = new Use();
    private final DalroraFind dalroraFind = new DalroraFind();
    private final Log log;
    private final ServerSocket serverSocket;

    public static void main(String[] args) throws Exception {
        new Main(args).serve();
    }

    private Main(String[] args) throws Exception {
        String flags = System.getProperty("ixleNia.genControl.log");
        log = flags == null ? null : new LogConverter();
        serverSocket = new ServerSocket(Integer.parseInt(args[0]));
        String name = InetAddress.getLocalHost().getHostName() + ":" + serverSocket.getLocalPort();
        BaseModule baseModule = new BaseModule(new LogConverter(), new Logger(flags == null ? "" : flags),
                new ServerID(name), dalroraFind, Boolean.getBoolean("ixleNia.genControl.security"));
        modules.add(baseModule);
        for (int i = 1; i < args.length; i++)
            modules.add((Module) Class.forName(args[i]).getDeclaredConstructor().newInstance());
        for (Module module : modules)
            module.moduleInit(this, use);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            for (Module module : modules)
                module.moduleDone();
        }));
        ((JiniPublisher) baseModule.getUnit(JiniPublisher.class)).publish(new Name(name));
        System.out.println("Server " + name);
    }

    public Log getLog() {
        return log;
    }

    private void serve() throws Exception {
        while (true) {
            Socket socket = serverSocket.accept();
            new Thread(() -> run(socket), "slot " + socket.getRemoteSocketAddress()).start();
        }
    }

    /**
     * Reads the dalrora, runs it in a new slot, resets the units the slot got, answers.
     */
    private void run(Socket socket) {
        Slot slot = new Slot();
        List<Object[]> units = new ArrayList<>();
        Robot robot = unitClass -> {
            for (Module module : modules) {
                Unit unit = module.getUnit4Slot(unitClass, use, slot);
                if (unit != null) {
                    synchronized (units) {
                        units.add(new Object[] {module, unit});
                    }
                    return unit;
                }
            }
            return null;
        };
        try (socket) {
            Dalrora dalrora = (Dalrora) new ObjectInputStream(socket.getInputStream()).readObject();
            boolean ok = true;
            Object result;
            dalroraFind.set(dalrora);
            try {
                result = dalrora.execute(robot);
            } catch (Exception e) {
                ok = false;
                result = e;
            } finally {
                synchronized (units) {
                    for (Object[] unit : units)
                        ((Module) unit[0]).resetUnit4Slot((Unit) unit[1]);
                }
            }
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
            out.writeBoolean(ok);
            out.writeObject(result);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
