package ixleNia.genControl.unit;

import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import org.dalrora.Unit;

/**
 * Exports a remote object so that other VMs can call it.
 */
public interface RemoteExport extends Unit {
    void exportRemote(Remote remote) throws RemoteException;
    void unexportRemote(Remote remote) throws NoSuchObjectException;
}
