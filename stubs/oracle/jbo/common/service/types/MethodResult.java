/*
 * Stand-in for the SDO service type MethodResult: only the members the service layer calls.
 */
package oracle.jbo.common.service.types;

import commonj.sdo.DataObject;

import java.util.List;

public interface MethodResult extends DataObject {
    List getValue();
    List getMessage();
}
