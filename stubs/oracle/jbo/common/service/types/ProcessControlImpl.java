/*
 * Stand-in for the implementation of the SDO service type ProcessControl (static SDO type, see the service schema).
 */
package oracle.jbo.common.service.types;

import org.eclipse.persistence.sdo.SDODataObject;

public class ProcessControlImpl extends SDODataObject implements ProcessControl {
    public boolean getPartialFailureAllowed() {
        return getBoolean("partialFailureAllowed");
    }

    public void setPartialFailureAllowed(boolean value) {
        setBoolean("partialFailureAllowed", value);
    }

    public String getExceptionReturnMode() {
        return getString("exceptionReturnMode");
    }

    public void setExceptionReturnMode(String value) {
        set("exceptionReturnMode", value);
    }

    public String getReturnMode() {
        return getString("returnMode");
    }

    public void setReturnMode(String value) {
        set("returnMode", value);
    }
}
