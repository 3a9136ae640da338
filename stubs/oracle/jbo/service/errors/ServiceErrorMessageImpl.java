/*
 * Stand-in for the implementation of the SDO service type ServiceErrorMessage (static SDO type, see the service schema).
 */
package oracle.jbo.service.errors;

import org.eclipse.persistence.sdo.SDODataObject;

public class ServiceErrorMessageImpl extends SDODataObject implements ServiceErrorMessage {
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

    public commonj.sdo.DataObject getSdoObject() {
        return getDataObject("sdoObject");
    }

    public void setSdoObject(commonj.sdo.DataObject value) {
        set("sdoObject", value);
    }
}
