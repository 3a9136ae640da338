/*
 * Stand-in for the SDO service type ServiceViewInfo: only the members the service layer calls.
 */
package oracle.jbo.common.service.types;

import commonj.sdo.DataObject;

public interface ServiceViewInfo extends DataObject {
    String getName();
    void setName(String value);
    boolean getCanCreate();
    void setCanCreate(boolean value);
    boolean getCanUpdate();
    void setCanUpdate(boolean value);
    boolean getCanMerge();
    void setCanMerge(boolean value);
    boolean getCanDelete();
    void setCanDelete(boolean value);
    String getTypeName();
    void setTypeName(String value);
}
