/*
 * The example application's SDO type Dept (static type of DeptService.xsd).
 */
package hr;

import commonj.sdo.DataObject;

import java.util.List;

public interface Dept extends DataObject {
    Integer getDeptId();
    void setDeptId(Integer value);
    String getName();
    void setName(String value);
    String getLoc();
    void setLoc(String value);
    /**
     * The department's Emps. Adding an Emp to this list is how callers add one.
     */
    List<Emp> getEmp();
    Integer getVersion();
    void setVersion(Integer value);
}
