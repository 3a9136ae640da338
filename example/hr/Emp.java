/*
 * The example application's SDO type Emp (static type of DeptService.xsd).
 */
package hr;

import commonj.sdo.DataObject;

import java.math.BigDecimal;

public interface Emp extends DataObject {
    Integer getEmpId();
    void setEmpId(Integer value);
    /**
     * Holds the department's id, the column the link DeptToEmp joins on.
     */
    Integer getDeptId();
    void setDeptId(Integer value);
    String getName();
    void setName(String value);
    BigDecimal getSal();
    void setSal(BigDecimal value);
}
