/*
 * Stand-in for the framework UUID generator: only the members the service layer calls.
 */
package oracle.jbo.common;

public class UUID {
    /** A new random identifier. */
    public static java.util.UUID generateUUID() {
        return java.util.UUID.randomUUID();
    }
}
