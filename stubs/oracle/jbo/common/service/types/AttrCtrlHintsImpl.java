/*
 * Stand-in for the implementation of the SDO service type AttrCtrlHints (static SDO type, see the service schema).
 */
package oracle.jbo.common.service.types;

import org.eclipse.persistence.sdo.SDODataObject;

public class AttrCtrlHintsImpl extends SDODataObject implements AttrCtrlHints {
    public String getAttrName() {
        return getString("attrName");
    }

    public void setAttrName(String value) {
        set("attrName", value);
    }

    public java.util.List getCtrlHint() {
        return getList("ctrlHint");
    }
}
