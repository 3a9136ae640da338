/*
 * Stand-in for the SDO service type ServiceMessage: only the members the service layer calls.
 */
package oracle.jbo.service.errors;

import commonj.sdo.DataObject;

import java.util.List;

public interface ServiceMessage extends DataObject {
    String getCode();
    void setCode(String value);
    String getMessage();
    void setMessage(String value);
    String getSeverity();
    void setSeverity(String value);
    List getDetail();
}
