/*
 * Stand-in for the effective date helper: only the members the service layer calls.
 */
package oracle.jbo.server;

public class EffectiveDateHelper {
    public static boolean isDateEffectiveAttribute(AttributeDefImpl attrDef) {
        throw new UnsupportedOperationException("engine");
    }
}
