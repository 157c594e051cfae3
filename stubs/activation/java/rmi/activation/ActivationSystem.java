/*
 * Stand-in for the JDK type java.rmi.activation.ActivationSystem, which Java 17 removed and River
 * 2.2.2 still links. Compiled apart into target/activation.jar for -Xbootclasspath/a.
 */
package java.rmi.activation;

public interface ActivationSystem extends java.rmi.Remote {
    void unregisterObject(ActivationID id) throws ActivationException, java.rmi.RemoteException;
}
