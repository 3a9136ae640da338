/*
 * Stand-in for the SDO type handler of the SDO bridge: only the members the service layer calls.
 */
package oracle.jbo.common.sdo;

public class SDOTypeHandler {
    public static String getSDOJavaClassName(String javaClassName) {
        throw new UnsupportedOperationException("meta");
    }

    public static String getSDOWrapperClassName(String javaClassName) {
        throw new UnsupportedOperationException("meta");
    }
}
