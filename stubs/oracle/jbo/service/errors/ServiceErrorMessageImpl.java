/*
 * Stand-in for the implementation of the SDO service type ServiceErrorMessage (static SDO type, see the service schema).
 */
package oracle.jbo.service.errors;

public class ServiceErrorMessageImpl extends ServiceMessageImpl implements ServiceErrorMessage {
    public commonj.sdo.DataObject getSdoObject() {
        return getDataObject("sdoObject");
    }

    public void setSdoObject(commonj.sdo.DataObject value) {
        set("sdoObject", value);
    }
}
