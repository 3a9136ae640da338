/*
 * Stand-in for the framework configuration exception: only the members the service layer calls.
 */
package oracle.jbo;

public class ConfigException extends JboException {
    public ConfigException(Class bundleClass, String errorCode, Object[] params) {
        super(bundleClass, errorCode, params);
    }
}
