/*
 * Stand-in for the SDO service type CtrlHint: only the members the service layer calls.
 */
package oracle.jbo.common.service.types;

import commonj.sdo.DataObject;

public interface CtrlHint extends DataObject {
    String getKey();
    void setKey(String value);
    Object getValue();
    void setValue(Object value);
}
