/*
 * Stand-in for the SDO service type ServiceErrorMessage: only the members the service layer calls.
 */
package oracle.jbo.service.errors;

import commonj.sdo.DataObject;

public interface ServiceErrorMessage extends ServiceMessage {
    /** The failing object, as the exception return mode asks. */
    DataObject getSdoObject();
    void setSdoObject(DataObject value);
}
