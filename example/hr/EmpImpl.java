/*
 * The implementation of the example application's SDO type Emp.
 */
package hr;

import java.math.BigDecimal;

import org.eclipse.persistence.sdo.SDODataObject;

/**
 * Each accessor maps to the Emp property of the same name through SDODataObject's string-keyed get
 * and set; EmpId and DeptId are cast from the untyped get, while Sal uses getBigDecimal to keep an
 * exact decimal salary.
 */
public class EmpImpl extends SDODataObject implements Emp {
    public Integer getEmpId() {
        return (Integer)get("EmpId");
    }

    public void setEmpId(Integer value) {
        set("EmpId", value);
    }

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

    public BigDecimal getSal() {
        return getBigDecimal("Sal");
    }

    public void setSal(BigDecimal value) {
        set("Sal", value);
    }
}
