/*
 * Stand-in for the SDO annotation provider: only the members the service layer calls.
 */
package oracle.jbo.service.helper;

public class SDOAnnotationProvider {
    /** The documentation categories a service or type can carry. */
    public enum Category {
        LBO
    }
}
