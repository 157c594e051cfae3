/*
 * Gives each slot its own RemoteExport that delegates to the shell's RemoteExport and records only
 * the objects this slot exported. resetUnit4Slot calls reset to unexport just those. Because
 * unexport goes through the shell unit, the shell's own list loses the same entries and the two
 * stay in step.
 */
package ixleNia.genControl.base;

import ixleNia.genControl.modules.Use;
import ixleNia.genControl.unit.RemoteExport;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

class RemoteExport4Slots implements RemoteExport {
    private final Logger logger;
    private final Use use;
    private final ExportedList exportedList;
    
    RemoteExport4Slots(Logger logger, RemoteExport remoteExport4Shell, Use use) {
        this.logger = logger;
        this.use = use;
        exportedList = new ExportedList(remoteExport4Shell);
    }
    
    void reset() {
        exportedList.reset();
    }
    
    /**
     * The slot's use is raised here, and the shell unit raises its own use again inside the
     * delegated call. Both are lowered in finally blocks.
     */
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
        private RemoteExport remoteExport;
        ExportedList(RemoteExport remoteExport) {
            this.remoteExport = remoteExport;
        }
        synchronized void export(Remote remote) throws RemoteException {
            if (logger.base)
                logger.base(this, "export "+remote);
            // The object is recorded only after the shell export succeeds, so a RemoteException
            // leaves this list untouched.
            remoteExport.exportRemote(remote);
            add(remote);
        }
        synchronized void unexport(Remote remote) throws NoSuchObjectException {
            if (logger.base)
                logger.base(this, "unexport "+remote);
            // A NoSuchObjectException from the shell skips the remove, leaving the entry here for
            // reset to retry.
            remoteExport.unexportRemote(remote);
            remove(remote);
        }
        /**
         * One failing unexport is logged and the rest still proceed. The clear afterwards forgets
         * every entry, whether or not its unexport worked.
         */
        synchronized void reset() {
            if (logger.base) logger.base(this, "resetting");
            Iterator iter=iterator();
            while (iter.hasNext()) {
                Remote remote=(Remote)iter.next();
                try {
                    if (logger.base)
                        logger.base(this, "reset-export "+remote);
                    remoteExport.unexportRemote(remote);
                } catch (Exception e) {
                    if (logger.base)
                        logger.base(this, "Error unexporting "+remote+": "+e);
                }
            }
            clear();
        }
    }
}
