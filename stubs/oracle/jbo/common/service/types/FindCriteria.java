/*
 * Stand-in for the SDO service type FindCriteria: only the members the service layer calls.
 */
package oracle.jbo.common.service.types;

import commonj.sdo.DataObject;

public interface FindCriteria extends DataObject {
}
