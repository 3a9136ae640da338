/*
 * Stand-in for the framework's view criteria and bind variable handling of one view object: the
 * criteria applied to it, its bind variable values, and which rows these let through.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import oracle.jbo.JboException;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemValue;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.common.CommonMessageBundle;

class ViewCriteriaManagerImpl implements VariableValueManager {
    private final ViewObjectImpl vo;
    private final List<ViewCriteria> applied = new ArrayList<ViewCriteria>();
    private final Map<String, Object> values = new HashMap<String, Object>();

    ViewCriteriaManagerImpl(ViewObjectImpl vo) {
        this.vo = vo;
    }

    /** Sets the value of a bind variable of the view definition; an unknown name fails. */
    public void setVariableValue(String name, Object value) {
        if (vo.getViewDef().findVariable(name) == null) {
            throw new JboException(CommonMessageBundle.class, "25002", new Object[] { name, "Variable" });
        }
        values.put(name, value);
    }

    public void clearValue(String name) {
        values.remove(name);
    }

    /** Adds criteria that rows must meet as well; null removes all applied criteria. */
    void apply(ViewCriteria vc) {
        if (vc == null) {
            applied.clear();
        } else {
            applied.add(vc);
        }
    }

    /** True when the row meets every applied criteria. */
    boolean qualifies(ViewRowImpl row) {
        for (ViewCriteria vc : applied) {
            if (!matches(vc, row)) {
                return false;
            }
        }
        return true;
    }

    /** Criteria hold when any of their rows (or nested criteria) holds; empty criteria always hold. */
    private boolean matches(ViewCriteria vc, ViewRowImpl row) {
        for (Object o : vc) {
            if (o instanceof ViewCriteriaRow ? matches((ViewCriteriaRow)o, row) : matches((ViewCriteria)o, row)) {
                return true;
            }
        }
        return vc.isEmpty();
    }

    /** A criteria row holds when all its items hold; a bind variable gives the value it has now. */
    private boolean matches(ViewCriteriaRow criteriaRow, ViewRowImpl row) {
        for (ViewCriteriaItem item : criteriaRow.getCriteriaItemArray()) {
            Object value = row.getAttribute(item.getAttributeDef().getName());
            for (ViewCriteriaItemValue v : item.getValues()) {
                Object operand = v.getIsBindVar() ? values.get(v.getBindVariable().getName()) : v.getValue();
                if (!holds(value, item.getOperator(), operand)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Compares an attribute value with an operand; an ordering or LIKE with a null is false. */
    private static boolean holds(Object value, String operator, Object operand) {
        if ("=".equals(operator)) {
            return Objects.equals(value, operand);
        }
        if ("<>".equals(operator)) {
            return !Objects.equals(value, operand);
        }
        if (value == null || operand == null) {
            return false;
        }
        if ("LIKE".equals(operator)) {
            return like(value.toString(), operand.toString());
        }
        int c = ((Comparable)value).compareTo(operand);
        switch (operator) {
        case "<":
            return c < 0;
        case ">":
            return c > 0;
        case "<=":
            return c <= 0;
        // Any other operator is taken as >= here, while the framework also has others, such as
        // BETWEEN and STARTSWITH.
        default:
            return c >= 0;
        }
    }

    /** A LIKE pattern: % stands for any characters, _ for one. */
    private static boolean like(String value, String pattern) {
        StringBuilder regex = new StringBuilder("(?s)");
        for (char ch : pattern.toCharArray()) {
            regex.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
        }
        return value.matches(regex.toString());
    }
}
