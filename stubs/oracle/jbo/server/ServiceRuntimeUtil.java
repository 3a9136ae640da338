/*
 * Stand-in for the framework service runtime utilities: only the members the service layer calls.
 */
package oracle.jbo.server;

public class ServiceRuntimeUtil {
    public static void resetQC(ViewObjectImpl viewObject) {
        throw new UnsupportedOperationException("find");
    }
}
