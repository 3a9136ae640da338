/*
 * Stand-in for the SDO service type ProcessControl: only the members the service layer calls.
 */
package oracle.jbo.common.service.types;

import commonj.sdo.DataObject;

public interface ProcessControl extends DataObject {
    boolean getPartialFailureAllowed();
    void setPartialFailureAllowed(boolean value);
    String getExceptionReturnMode();
    void setExceptionReturnMode(String value);
    String getReturnMode();
    void setReturnMode(String value);
}
