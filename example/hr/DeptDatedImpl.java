/*
 * The implementation of the example application's SDO type DeptDated.
 */
package hr;

import java.util.Date;

import org.eclipse.persistence.sdo.SDODataObject;

/**
 * Each accessor reaches the property of the same name through SDODataObject's generic get and set
 * by string, so every name here must match a property of the DeptDated type; the Integer getters
 * cast the untyped get, which passes a null through and fails with ClassCastException on any other
 * type.
 */
public class DeptDatedImpl extends SDODataObject implements DeptDated {
    public Integer getDeptId() {
        return (Integer)get("DeptId");
    }

    public void setDeptId(Integer value) {
        set("DeptId", value);
    }

    public Date getStartDate() {
        return getDate("StartDate");
    }

    public void setStartDate(Date value) {
        set("StartDate", value);
    }

    public Date getEndDate() {
        return getDate("EndDate");
    }

    public void setEndDate(Date value) {
        set("EndDate", value);
    }

    public String getName() {
        return getString("Name");
    }

    public void setName(String value) {
        set("Name", value);
    }

    /**
     * Open stores 1 while the department is open and 0 otherwise, as set by the dated definition.
     */
    public Integer getOpen() {
        return (Integer)get("Open");
    }

    public void setOpen(Integer value) {
        set("Open", value);
    }
}
