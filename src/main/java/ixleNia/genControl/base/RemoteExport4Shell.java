/*
 * Exports Remote objects through Java RMI for the whole shell and records each one. moduleDone can
 * then call reset to unexport every object still exported. Public calls are bracketed by use.raise
 * and use.lower in finally blocks.
 */
package ixleNia.genControl.base;

import ixleNia.genControl.modules.Use;
import ixleNia.genControl.unit.RemoteExport;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Iterator;

class RemoteExport4Shell implements RemoteExport {
    private final Logger logger;
    private Use use;
    private ExportedList exportedList;
    
    RemoteExport4Shell(Logger logger, Use use) {
        this.logger = logger;
        this.use = use;
        exportedList = new ExportedList();
    }
    
    void reset() {
        exportedList.reset();
    }
    
    public void exportRemote(Remote remote) throws RemoteException {
        use.raise();
        try {
            exportedList.export(remote);
        } finally {
            use.lower();
        }
    }
    
    public void unexportRemote(Remote remote) throws NoSuchObjectException {
        use.raise();
        try {
            exportedList.unexport(remote);
        } finally {
            use.lower();
        }
    }
    
    private class ExportedList extends ArrayList {
        synchronized void export(Remote remote) throws RemoteException {
            if (logger.base)
                logger.base(this, "export "+remote);
            // Port 0 lets RMI pick any free port. The object is added only after the export
            // succeeds, so a failed export leaves the list unchanged.
            UnicastRemoteObject.exportObject(remote, 0);
            add(remote);
        }
        synchronized void unexport(Remote remote) throws NoSuchObjectException {
            if (logger.base)
                logger.base(this, "unexport "+remote);
            // force=true unexports even while calls are pending. If the object is not exported,
            // unexportObject throws NoSuchObjectException and the remove is skipped.
            UnicastRemoteObject.unexportObject(remote, true);
            remove(remote);
        }
        /**
         * Errors are logged per object and the loop goes on. The clear then drops every entry,
         * including any that failed to unexport.
         */
        synchronized void reset() {
            if (logger.base) logger.base(this, "resetting");
            Iterator iter=iterator();
            while (iter.hasNext()) {
                Remote remote=(Remote)iter.next();
                try {
                    if (logger.base)
                        logger.base(this, "reset-export "+remote);
                    UnicastRemoteObject.unexportObject(remote, true);
                } catch (Exception e) {
                    if (logger.base)
                        logger.base(this, "Error unexporting "+remote+": "+e);
                }
            }
            clear();
        }
    }
}
