/*
 * Stand-in for the implementation of the SDO service type FindCriteria (static SDO type, see the service schema).
 */
package oracle.jbo.common.service.types;

import java.util.List;

import org.eclipse.persistence.sdo.SDODataObject;

public class FindCriteriaImpl extends SDODataObject implements FindCriteria {
    public int getFetchStart() {
        return getInt("fetchStart");
    }

    public void setFetchStart(int value) {
        setInt("fetchStart", value);
    }

    public int getFetchSize() {
        return isSet("fetchSize") ? getInt("fetchSize") : -1;
    }

    public void setFetchSize(int value) {
        setInt("fetchSize", value);
    }

    public List<FilterItem> getFilter() {
        return getList("filter");
    }

    public List<SortAttribute> getSortAttribute() {
        return getList("sortAttribute");
    }

    public List<String> getFindAttribute() {
        return getList("findAttribute");
    }
}
