/*
 * Stand-in for River's reggie.jar launcher, which starts the lookup service through rmid; the
 * build puts it into target/genMediator/reggie.jar.
 *
 *   java -jar reggie.jar CODEBASE POLICY DIR GROUPS JAVA VMOPTIONS...
 *
 * asks the rmid stand-in (stubs.Rmid) to start River's reggie 2.2.2 in a VM of its own (JAVA and
 * VMOPTIONS, with POLICY and CODEBASE) and exits. That VM runs Registrar: a
 * PersistentRegistrarImpl with persistence directory DIR, member groups GROUPS, and no multicast
 * interfaces and no lookup groups for itself or its discovery: it uses no multicast and is found
 * by unicast discovery alone.
 */
package stubs;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Reggie {
    public static void main(String[] args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(args[4]);
        command.addAll(Arrays.asList(args).subList(5, args.length));
        command.add("-Djava.security.policy=" + new File(args[1]).getAbsolutePath());
        command.add("-Djava.rmi.server.codebase=" + args[0]);
        command.add(Registrar.class.getName());
        command.add(new File(args[2]).getAbsolutePath());
        command.add(args[3]);
        Rmid.send(command.toArray(new String[0])).close();
    }

    /**
     * The lookup service's VM: Registrar DIR GROUPS.
     */
    public static class Registrar {
        public static void main(String[] args) throws Exception {
            Constructor<?> constructor = Class.forName("com.sun.jini.reggie.PersistentRegistrarImpl")
                    .getDeclaredConstructor(String[].class, Class.forName("com.sun.jini.start.LifeCycle"));
            constructor.setAccessible(true);
            constructor.newInstance(new String[] {"-",
                    "com.sun.jini.reggie.persistenceDirectory=\"" + args[0] + "\"",
                    "com.sun.jini.reggie.initialMemberGroups=new String[] {\"" + args[1] + "\"}",
                    "com.sun.jini.reggie.initialLookupGroups=new String[] {}",
                    "net.jini.discovery.LookupDiscovery.multicastInterfaces=new java.net.NetworkInterface[] {}",
                    "com.sun.jini.reggie.multicastInterfaces=new java.net.NetworkInterface[] {}"}, null);
            System.out.println("reggie: running, persistence directory " + args[0]);
            Thread.currentThread().join();
        }
    }
}
