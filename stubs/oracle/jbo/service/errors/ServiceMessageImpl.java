/*
 * Stand-in for the implementation of the SDO service type ServiceMessage (static SDO type, see the service schema).
 */
package oracle.jbo.service.errors;

import org.eclipse.persistence.sdo.SDODataObject;

public class ServiceMessageImpl extends SDODataObject implements ServiceMessage {
    public String getCode() {
        return getString("code");
    }

    public void setCode(String value) {
        set("code", value);
    }

    public String getMessage() {
        return getString("message");
    }

    public void setMessage(String value) {
        set("message", value);
    }

    public String getSeverity() {
        return getString("severity");
    }

    public void setSeverity(String value) {
        set("severity", value);
    }

    public java.util.List getDetail() {
        return getList("detail");
    }
}
