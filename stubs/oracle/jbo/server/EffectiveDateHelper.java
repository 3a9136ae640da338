/*
 * Stand-in for the effective date helper: only the members the service layer calls.
 */
package oracle.jbo.server;

import java.time.LocalDate;
import java.util.Date;

import oracle.jbo.AttributeDef;
import oracle.jbo.common.sdo.SDOHelper;
import oracle.jbo.domain.NullValue;

public class EffectiveDateHelper {
    /** The module property holding the date the rows of dated views are read at. */
    public static final String SYS_EFFECTIVE_DATE = "SysEffectiveDate";

    /** True for an effective-date attribute, such as the start or end date of a dated key. */
    public static boolean isDateEffectiveAttribute(AttributeDefImpl attrDef) {
        return attrDef.isEffectiveDate();
    }

    /**
     * The row whose key values equal the given ones, but for the effective-date attributes given as
     * NullValue, and that is effective at the module's SysEffectiveDate (today when unset). The first
     * effective-date key attribute is the start date, the second, if any, the end date (both
     * inclusive, a null end is open). Null when there is no such row.
     */
    static ViewRowImpl findEffectiveRow(ViewObjectImpl vo, Object[] keyValues) {
        Object date = vo.getApplicationModule().getProperty(SYS_EFFECTIVE_DATE);
        LocalDate at = date == null ? LocalDate.now() : day(date);
        AttributeDef[] keyDefs = vo.getKeyAttributeDefs();
        for (ViewRowImpl row : vo.getTransactionImpl().query(vo, null, null)) {
            boolean match = true;
            int dated = 0;
            for (int i = 0; i < keyDefs.length && match; i++) {
                AttributeDefImpl attr = (AttributeDefImpl)keyDefs[i];
                Object value = row.getAttribute(attr.getName());
                if (isDateEffectiveAttribute(attr) && keyValues[i] instanceof NullValue) {
                    match = dated++ == 0 ? value != null && !day(value).isAfter(at)
                                         : value == null || !day(value).isBefore(at);
                } else {
                    Object expected = SDOHelper.INSTANCE.convertToBC4JValue(attr.getJavaType(), keyValues[i], attr);
                    match = expected == null ? value == null : expected.equals(value);
                }
            }
            if (match) {
                return row;
            }
        }
        return null;
    }

    private static LocalDate day(Object date) {
        return new java.sql.Date(((Date)date).getTime()).toLocalDate();
    }
}
