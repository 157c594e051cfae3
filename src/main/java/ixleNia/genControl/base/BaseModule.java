/*
 * Hands out units on request: shell-wide units through getUnit and fresh per-slot units through
 * getUnit4Slot. moduleInit must run before any other method, because it builds the logger, the
 * shell-level export and publish units, and the client that the other methods read. Per-slot
 * RemoteExport and JiniPublisher units wrap the shared shell units, so resetUnit4Slot can undo one
 * slot's registrations without touching any other slot's. moduleDone closes the client and tears
 * down the shell units.
 */
package ixleNia.genControl.base;

import ixleNia.genControl.LogConverter;
import ixleNia.genControl.DalroraFind;
import ixleNia.genControl.ServerID;
import ixleNia.genControl.base.admin.Threads4All;
import ixleNia.genControl.base.client.ClientImpl;
import ixleNia.genControl.base.log.Log2Impl;
import ixleNia.genControl.base.log.LogImpl;
import ixleNia.genControl.base.log.Logger2Impl;
import ixleNia.genControl.base.log.LoggerImpl;
import ixleNia.genControl.client.Client;
import ixleNia.genControl.client.Log;
import ixleNia.genControl.modules.Module;
import ixleNia.genControl.modules.Registry;
import ixleNia.genControl.modules.Slot;
import ixleNia.genControl.modules.Supervisor;
import ixleNia.genControl.modules.Use;

import org.dalrora.Unit;

public class BaseModule implements Module {
    private final LogConverter logConverter;
    private final ixleNia.genControl.Logger rootLogger;
    private ServerID serverID;
    private final DalroraFind dalroraFind;
    private final boolean security;
    private Logger logger;
    private Use use;
    private RemoteExport4Shell remoteExport4Shell;
    private JiniPublisher4Shell jiniPublisher4Shell;
    private Client client;
    
    /**
     * Root of the thread-group tree, found once at class load from the loading thread's group and
     * shared by every Threads4All this module creates.
     */
    private static ThreadGroup topLevelThreadGroup;
    static {
        ThreadGroup t = Thread.currentThread().getThreadGroup(),
                g = t.getParent();
            
        // Climbs parent links until getParent returns null, so t ends at the root; for a chain A
        // -> B -> null, t ends as B.
        while (g != null) {
            t = g;
            g = t.getParent();
        }
        topLevelThreadGroup = t;
    }
    
    /**
     * The security flag only decides whether slots may get RemoteExport and JiniPublisher units.
     * The passed logger is kept as rootLogger, and moduleInit copies its flags.
     */
    public BaseModule(LogConverter logConverter, ixleNia.genControl.Logger logger, ServerID serverID, DalroraFind dalroraFind, boolean security) {
        this.logConverter = logConverter;
        this.rootLogger = logger;
        this.serverID = serverID;
        this.dalroraFind = dalroraFind;
        this.security = security;
    }
    
    public void moduleInit(Supervisor supervisor, Use use) throws Exception {
        // This must come first: every later line, and every other method, reads logger.base, which
        // would throw on a null logger before init.
        this.logger = new Logger(supervisor.getLog(), 
            rootLogger.base, rootLogger.client, rootLogger.jini);
        if (logger.base)
            logger.base(this, "moduleInit() - begin");
        this.use = use;
        remoteExport4Shell=new RemoteExport4Shell(logger,this.use);
        jiniPublisher4Shell=new JiniPublisher4Shell(logger,this.use, serverID);
        
        // Adapts the client's Log callback to the logger's client channel, wrapping the name as
        // "base-{name}".
        class ClientLog implements Log {
            private final Logger logger;
            ClientLog(Logger logger) {
                this.logger =logger;
            }
            public void log(String name, Object module, Object data) {
                logger.client(module, "base-{"+name+"} -> "+data);
            }
        }
        
        // With client logging off, Client receives null rather than a do-nothing Log.
        client = new Client(logger.client ? new ClientLog(logger) : null);       
        if (logger.base)
            logger.base(this, "moduleInit() - end");
    }
  
    /**
     * Needs moduleInit to have run. The client is closed first, then every remote object still
     * exported at shell level is unexported, then the publisher is torn down.
     */
    public void moduleDone() {
        if (logger.base)
            logger.base(this, "moduleDone() - begin");
        client.close();
        remoteExport4Shell.reset();
        jiniPublisher4Shell._JiniPublisher4Shell();
        if (logger.base)
            logger.base(this, "moduleDone() - end");
    }
    
    public Unit getUnit(Class unitClass) {
        if (logger.base)
            logger.base(this, "getUnit for "+unitClass.getName());
        // Matches by exact Class identity, so the same two shared instances come back on every
        // call.
        if (unitClass == ixleNia.genControl.unit.RemoteExport.class)
            return remoteExport4Shell;
        else if (unitClass == ixleNia.genControl.unit.JiniPublisher.class)
            return jiniPublisher4Shell;
        return null; // Unit is not handled by this module
    }
    
    public Unit getUnit4Slot(Class unitClass, Use use, Slot slot) {
        if (logger.base)
            logger.base(this, "getUnit4Slot for "+unitClass.getName());
        
        // With security on, these two classes fall through to null. Otherwise each call builds a
        // new wrapper bound to this slot's use and the shared shell unit.
        if (unitClass == ixleNia.genControl.unit.RemoteExport.class && !security)
            return new RemoteExport4Slots(logger, remoteExport4Shell, use);
        if (unitClass == ixleNia.genControl.unit.JiniPublisher.class && !security)
            return new JiniPublisher4Slots(logger, jiniPublisher4Shell, use);
        // The remaining units are handed out whatever the security flag says.
        if (unitClass == ixleNia.genControl.unit.admin.Threads.class)
            return new Threads4All(use, topLevelThreadGroup);
        if (unitClass == ixleNia.genControl.unit.log.Log.class)
            return new LogImpl(use, logConverter);
        if (unitClass == ixleNia.genControl.unit.log.Log2.class)
            return new Log2Impl(use, logConverter);
        if (unitClass == ixleNia.genControl.unit.log.Logger.class)
            return new LoggerImpl(use, rootLogger, dalroraFind);
        if (unitClass == ixleNia.genControl.unit.log.Logger2.class)
            return new Logger2Impl(use, rootLogger, dalroraFind);
        if (unitClass == ixleNia.genControl.unit.client.Client.class)
            return new ClientImpl(use, client);
        if (unitClass == ixleNia.genControl.unit.Version.class)
            return new VersionImpl();
        return null; // Unit is not handled by this module
    }
    
    /**
     * Only the two wrappers hold per-slot state to undo; the other listed types just report true.
     * Any unit not listed, including ClientImpl and VersionImpl instances, yields false.
     */
    public boolean resetUnit4Slot(Unit unit) {
        if (logger.base)
            logger.base(this, "resetUnit4Slot");
        
        if (unit instanceof RemoteExport4Slots) {
            ((RemoteExport4Slots)unit).reset();
            return true;
        }
        if (unit instanceof JiniPublisher4Slots) {
            ((JiniPublisher4Slots)unit).reset();
            return true;
        }
        if (unit instanceof Threads4All)
            return true;
        if (unit instanceof LogImpl)
            return true;
        if (unit instanceof Log2Impl)
            return true;
        if (unit instanceof LoggerImpl)
            return true;
        if (unit instanceof Logger2Impl)
            return true;
        return false;
    }
    
    
    public Registry getRegistry() {
        return null;
    }
}
