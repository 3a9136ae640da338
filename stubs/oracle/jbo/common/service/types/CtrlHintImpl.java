/*
 * Stand-in for the implementation of the SDO service type CtrlHint (static SDO type, see the service schema).
 */
package oracle.jbo.common.service.types;

import org.eclipse.persistence.sdo.SDODataObject;

public class CtrlHintImpl extends SDODataObject implements CtrlHint {
    public String getKey() {
        return getString("key");
    }

    public void setKey(String value) {
        set("key", value);
    }

    public Object getValue() {
        return get("value");
    }

    public void setValue(Object value) {
        set("value", value);
    }
}
