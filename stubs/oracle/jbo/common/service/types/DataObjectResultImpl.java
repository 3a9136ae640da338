/*
 * Stand-in for the implementation of the SDO service type DataObjectResult (static SDO type, see the service schema).
 */
package oracle.jbo.common.service.types;

import org.eclipse.persistence.sdo.SDODataObject;

public class DataObjectResultImpl extends SDODataObject implements DataObjectResult {
    public java.util.List getValue() {
        return getList("Value");
    }

    public java.util.List getMessage() {
        return getList("Message");
    }
}
