/*
 * Stand-in for the framework service utilities: only the members the service layer calls.
 */
package oracle.jbo.server;

public class ServiceJboUtil {
    public static ViewRowSetImpl doCreateViewLinkAccessorRS(ViewRowImpl row, String accessorName, ViewObjectImpl viewObject, Object params) {
        throw new UnsupportedOperationException("write");
    }
}
