/*
 * Stand-in for the implementation of the SDO service type SortAttribute (static SDO type, see the service schema).
 */
package oracle.jbo.common.service.types;

import org.eclipse.persistence.sdo.SDODataObject;

public class SortAttributeImpl extends SDODataObject implements SortAttribute {
    public String getName() {
        return getString("name");
    }

    public void setName(String value) {
        set("name", value);
    }

    public boolean getDescending() {
        return getBoolean("descending");
    }

    public void setDescending(boolean value) {
        setBoolean("descending", value);
    }
}
