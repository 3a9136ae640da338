/*
 * Stand-in for the framework invalid owner exception: only the members the service layer calls.
 */
package oracle.jbo;

public class InvalidOwnerException extends JboException {
    public InvalidOwnerException(Class bundleClass, String errorCode, Object[] params) {
        super(bundleClass, errorCode, params);
    }
}
