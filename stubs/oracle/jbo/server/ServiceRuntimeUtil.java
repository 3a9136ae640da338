/*
 * Stand-in for the framework service runtime utilities: only the members the service layer calls.
 */
package oracle.jbo.server;

public class ServiceRuntimeUtil {
    /** Drops the rows the view object's query collection holds, so the next read queries again. */
    public static void resetQC(ViewObjectImpl viewObject) {
        viewObject.resetQuery();
    }
}
