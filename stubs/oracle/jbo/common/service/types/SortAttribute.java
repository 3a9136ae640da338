/*
 * Stand-in for the SDO service type SortAttribute: an attribute a find orders its rows by. Only the
 * members the service layer calls.
 */
package oracle.jbo.common.service.types;

import commonj.sdo.DataObject;

public interface SortAttribute extends DataObject {
    String getName();
    void setName(String value);
    boolean getDescending();
    void setDescending(boolean value);
}
