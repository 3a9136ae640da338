/*
 * The implementation of the example application's DeptResult.
 */
package hr;

import java.util.List;

import org.eclipse.persistence.sdo.SDODataObject;

public class DeptResultImpl extends SDODataObject implements DeptResult {
    /**
     * Both are raw lists, read by the SDO property names Value and Message.
     */
    public List getValue() {
        return getList("Value");
    }

    public List getMessage() {
        return getList("Message");
    }
}
