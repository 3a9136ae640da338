/*
 * Stand-in for the framework view criteria item: only the members the service layer calls.
 */
package oracle.jbo;

import java.util.ArrayList;
import java.util.List;

public class ViewCriteriaItem {
    private final AttributeDef attributeDef;
    private final String operator;
    private final List<ViewCriteriaItemValue> values = new ArrayList<ViewCriteriaItemValue>();

    public ViewCriteriaItem(AttributeDef attributeDef, String operator, ViewCriteriaItemValue value) {
        this.attributeDef = attributeDef;
        this.operator = operator;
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
