/*
 * Stand-in for the implementation of the SDO service type FilterItem (static SDO type, see the service schema).
 */
package oracle.jbo.common.service.types;

import org.eclipse.persistence.sdo.SDODataObject;

public class FilterItemImpl extends SDODataObject implements FilterItem {
    public String getAttribute() {
        return getString("attribute");
    }

    public void setAttribute(String value) {
        set("attribute", value);
    }

    public String getOperator() {
        return getString("operator");
    }

    public void setOperator(String value) {
        set("operator", value);
    }

    public Object getValue() {
        return get("value");
    }

    public void setValue(Object value) {
        set("value", value);
    }
}
