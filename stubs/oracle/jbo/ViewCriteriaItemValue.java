/*
 * Stand-in for the framework view criteria item value: only the members the service layer calls.
 */
package oracle.jbo;

public class ViewCriteriaItemValue {
    private final Object value;
    private final Variable bindVariable;

    /** A literal value, or a nested criteria or criteria row. */
    public ViewCriteriaItemValue(Object value) {
        this.value = value;
        this.bindVariable = null;
    }

    /** A value taken from a bind variable. */
    public ViewCriteriaItemValue(Variable bindVariable) {
        this.value = null;
        this.bindVariable = bindVariable;
    }

    public boolean getIsBindVar() {
        return bindVariable != null;
    }

    public Variable getBindVariable() {
        return bindVariable;
    }

    public Object getValue() {
        return value;
    }
}
