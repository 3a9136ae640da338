/*
 * Stand-in for the SDO service type FindCriteria: only the members the service layer calls.
 */
package oracle.jbo.common.service.types;

import commonj.sdo.DataObject;

import java.util.List;

public interface FindCriteria extends DataObject {
    /** The index of the first row returned, 0 when unset. */
    int getFetchStart();
    void setFetchStart(int value);
    /** The most rows returned; -1 (all) when unset. */
    int getFetchSize();
    void setFetchSize(int value);
    /** Items that all must hold for a row to be found. */
    List<FilterItem> getFilter();
    /** The attributes the rows are ordered by, the first one first. */
    List<SortAttribute> getSortAttribute();
    /** The attributes set in the results; empty for all. */
    List<String> getFindAttribute();
}
