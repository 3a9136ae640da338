/*
 * Stand-in for the implementation of the SDO service type FindCriteria (static SDO type, see the service schema).
 */
package oracle.jbo.common.service.types;

import org.eclipse.persistence.sdo.SDODataObject;

public class FindCriteriaImpl extends SDODataObject implements FindCriteria {
}
