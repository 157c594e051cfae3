/*
 * Stand-in for the JDK type java.rmi.activation.ActivationID, which Java 17 removed and River
 * 2.2.2 still links. Compiled apart into target/activation.jar for -Xbootclasspath/a.
 */
package java.rmi.activation;

public class ActivationID implements java.io.Serializable {
}
