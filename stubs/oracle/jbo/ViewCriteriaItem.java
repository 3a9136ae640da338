/*
 * Stand-in for the framework view criteria item: only the members the service layer calls.
 */
package oracle.jbo;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.common.CommonMessageBundle;

public class ViewCriteriaItem {
    /** The operators an item may have. */
    public static final List<String> OPERATORS = List.of("=", "<>", "<", ">", "<=", ">=", "LIKE");

    private final AttributeDef attributeDef;
    private final String operator;
    private final List<ViewCriteriaItemValue> values = new ArrayList<ViewCriteriaItemValue>();

    /** An item on the attribute; an operator not in OPERATORS (any case) fails. */
    public ViewCriteriaItem(AttributeDef attributeDef, String operator, ViewCriteriaItemValue value) {
        this.attributeDef = attributeDef;
        this.operator = operator == null ? null : operator.trim().toUpperCase();
        // Stricter than the framework, which also accepts operators such as BETWEEN and
        // STARTSWITH.
        if (!OPERATORS.contains(this.operator)) {
            throw new JboException(CommonMessageBundle.class, "25002", new Object[] { operator, "Operator" });
        }
        values.add(value);
    }

    public AttributeDef getAttributeDef() {
        return attributeDef;
    }

    public String getOperator() {
        return operator;
    }

    public List<ViewCriteriaItemValue> getValues() {
        return values;
    }
}
