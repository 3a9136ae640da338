/*
 * Stand-in for the implementation of the SDO service type FindControl (static SDO type, see the service schema).
 */
package oracle.jbo.common.service.types;

import org.eclipse.persistence.sdo.SDODataObject;

public class FindControlImpl extends SDODataObject implements FindControl {
}
