/*
 * Start: hosts DeptServiceImpl in the EJB container with a deployment policy that grants its
 * function permissions, creates Dept 10 with Emps 1 and 2 in one transaction, gets Dept 10 in a new
 * transaction and prints both.
 */
package hr.container;

import commonj.sdo.DataObject;
import commonj.sdo.helper.HelperContext;

import java.math.BigDecimal;
import java.security.Policy;
import java.util.logging.Level;
import java.util.logging.Logger;

import hr.Dept;
import hr.DeptServiceImpl;
import hr.Emp;
import hr.HrApplication;

import oracle.jbo.common.sdo.SDOHelper;
import oracle.wsm.security.WSFunctionPermission;

import org.eclipse.persistence.sdo.helper.SDOHelperContext;

public class DeptServiceStart {
    /** Kept so the level set on it stays: the SDO library reports every type lookup at INFO. */
    private static final Logger SDO_LOG = Logger.getLogger("org.eclipse.persistence.sdo");

    /** The helper context of the service's types, as a client of the service uses it. */
    public static HelperContext helperContext() {
        return SDOHelperContext.getHelperContext(SDOHelper.INSTANCE.getSDOHelperContextId(DeptServiceImpl.class));
    }

    /** A new Dept request; a null id leaves DeptId unset. */
    public static Dept newDept(Integer id, String name, String loc) {
        Dept dept = (Dept)helperContext().getDataFactory().create(Dept.class);
        if (id != null) {
            dept.setDeptId(id);
        }
        dept.setName(name);
        dept.setLoc(loc);
        return dept;
    }

    public static Emp addEmp(Dept dept, int id, String name, String sal) {
        Emp emp = (Emp)helperContext().getDataFactory().create(Emp.class);
        emp.setEmpId(id);
        emp.setName(name);
        emp.setSal(new BigDecimal(sal));
        dept.getEmp().add(emp);
        return emp;
    }

    /** The data object as XML. */
    public static String toXml(DataObject dept) {
        return helperContext().getXMLHelper().save(dept, HrApplication.NAMESPACE, "dept");
    }

    /** Runs the calls, then ends the process: the service's session monitor thread would keep it alive. */
    public static void main(String[] args) {
        int status = 0;
        try {
            run();
        } catch (Throwable t) {
            t.printStackTrace();
            status = 1;
        }
        System.exit(status);
    }

    private static void run() throws Exception {
        SDO_LOG.setLevel(Level.WARNING);
        Policy.setPolicy(new ServicePolicy(Policy.getPolicy(), new WSFunctionPermission("urn:hrDeptService#*", "invoke")));
        ServiceContainer container = new ServiceContainer(new DeptServiceImpl(), () -> "hr-client");
        Dept dept = newDept(10, "Sales", "Oslo");
        addEmp(dept, 1, "Ada", "5100");
        addEmp(dept, 2, "Bo", "4200");
        Dept created = (Dept)container.invoke("createDept", dept);
        System.out.println("Created:\n" + toXml(created));
        Dept fetched = (Dept)container.invoke("getDept", 10);
        System.out.println("Fetched in a new transaction:\n" + toXml(fetched));
    }
}
