/*
 * The implementation of the example application's SDO type Dept.
 */
package hr;

import java.util.List;

import org.eclipse.persistence.sdo.SDODataObject;

/**
 * All properties are reached by name through SDODataObject, so renaming one in the type breaks
 * these accessors only at run time; getEmp returns the many-valued Emp property.
 */
public class DeptImpl extends SDODataObject implements Dept {
    public Integer getDeptId() {
        return (Integer)get("DeptId");
    }

    public void setDeptId(Integer value) {
        set("DeptId", value);
    }

    public String getName() {
        return getString("Name");
    }

    public void setName(String value) {
        set("Name", value);
    }

    public String getLoc() {
        return getString("Loc");
    }

    public void setLoc(String value) {
        set("Loc", value);
    }

    /**
     * SDO's getList gives the data object's own list, so callers add Emps by adding to it, as
     * addEmp in DeptServiceStart does.
     */
    public List<Emp> getEmp() {
        return getList("Emp");
    }

    /**
     * Version is assigned by the engine as the row is posted, so clients read it rather than set
     * it.
     */
    public Integer getVersion() {
        return (Integer)get("Version");
    }

    public void setVersion(Integer value) {
        set("Version", value);
    }
}
