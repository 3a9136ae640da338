/*
 * Stand-in for the framework missing definition exception: only the members the service layer calls.
 */
package oracle.jbo;

public class NoDefException extends JboException {
    public NoDefException(Class bundleClass, String errorCode, Object[] params) {
        super(bundleClass, errorCode, params);
    }
}
