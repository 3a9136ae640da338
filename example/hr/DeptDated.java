/*
 * The example application's SDO type DeptDated, a dated version of a department (static type of DeptService.xsd).
 */
package hr;

import commonj.sdo.DataObject;

import java.util.Date;

public interface DeptDated extends DataObject {
    Integer getDeptId();
    void setDeptId(Integer value);
    Date getStartDate();
    void setStartDate(Date value);
    Date getEndDate();
    void setEndDate(Date value);
    String getName();
    void setName(String value);
    /**
     * Open is 1 while the department is open, else 0, as HrApplication defines it.
     */
    Integer getOpen();
    void setOpen(Integer value);
}
