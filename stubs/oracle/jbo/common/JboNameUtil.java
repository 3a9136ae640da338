/*
 * Stand-in for the framework name utilities: only the members the service layer calls.
 */
package oracle.jbo.common;

public class JboNameUtil {
    /** "a.b.C" gives "a.b"; a name without a dot gives null. */
    public static String getContainerPartOfName(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? null : name.substring(0, dot);
    }
}
