/*
 * Stand-in for the SDO service type AttrCtrlHints: only the members the service layer calls.
 */
package oracle.jbo.common.service.types;

import commonj.sdo.DataObject;

import java.util.List;

public interface AttrCtrlHints extends DataObject {
    String getAttrName();
    void setAttrName(String value);
    List getCtrlHint();
}
