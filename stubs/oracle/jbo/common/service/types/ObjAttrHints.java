/*
 * Stand-in for the SDO service type ObjAttrHints: only the members the service layer calls.
 */
package oracle.jbo.common.service.types;

import commonj.sdo.DataObject;

import java.util.List;

public interface ObjAttrHints extends DataObject {
    List getObjHint();
    List getAttrHints();
    void setAttrHints(List value);
}
