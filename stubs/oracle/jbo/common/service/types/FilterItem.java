/*
 * Stand-in for the SDO service type FilterItem, one condition of a find: attribute, operator
 * (=, <>, <, >, <=, >= or LIKE with %) and value. Only the members the service layer calls.
 */
package oracle.jbo.common.service.types;

import commonj.sdo.DataObject;

public interface FilterItem extends DataObject {
    String getAttribute();
    void setAttribute(String value);
    String getOperator();
    void setOperator(String value);
    Object getValue();
    void setValue(Object value);
}
