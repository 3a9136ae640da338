/*
 * Stand-in for the SDO service type FindControl: only the members the service layer calls.
 */
package oracle.jbo.common.service.types;

import commonj.sdo.DataObject;

public interface FindControl extends DataObject {
}
