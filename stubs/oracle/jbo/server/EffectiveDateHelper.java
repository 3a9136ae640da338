/*
 * Stand-in for the effective date helper: only the members the service layer calls.
 */
package oracle.jbo.server;

public class EffectiveDateHelper {
    /** True for an effective-date attribute, such as the start or end date of a dated key. */
    public static boolean isDateEffectiveAttribute(AttributeDefImpl attrDef) {
        return attrDef.isEffectiveDate();
    }
}
