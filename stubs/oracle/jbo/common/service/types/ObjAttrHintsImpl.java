/*
 * Stand-in for the implementation of the SDO service type ObjAttrHints (static SDO type, see the service schema).
 */
package oracle.jbo.common.service.types;

import org.eclipse.persistence.sdo.SDODataObject;

public class ObjAttrHintsImpl extends SDODataObject implements ObjAttrHints {
    public java.util.List getObjHint() {
        return getList("objHint");
    }

    public java.util.List getAttrHints() {
        return getList("attrHints");
    }

    public void setAttrHints(java.util.List value) {
        setList("attrHints", value);
    }
}
