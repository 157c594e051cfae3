/*
 * Stand-in for the JDK type java.rmi.activation.ActivationException, which Java 17 removed and
 * River 2.2.2 still links. Compiled apart into target/activation.jar for -Xbootclasspath/a.
 */
package java.rmi.activation;

public class ActivationException extends Exception {
    public ActivationException(String message, Throwable cause) {
        super(message, cause);
    }
}
