/*
 * Start: hosts DeptServiceImpl in the EJB container with a deployment policy that grants its
 * function permissions, creates Dept 10 with Emps 1 and 2 in one transaction, gets Dept 10 in a new
 * transaction, then updates, merges (Dept 10 and a new Dept 20) and deletes Dept 10, each in its own
 * transaction, and prints the results.
 */
package hr.container;

import commonj.sdo.DataObject;
import commonj.sdo.helper.HelperContext;

import java.math.BigDecimal;
import java.security.Policy;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import hr.Dept;
import hr.DeptResult;
import hr.DeptServiceImpl;
import hr.Emp;
import hr.HrApplication;

import oracle.jbo.common.sdo.SDOHelper;
import oracle.jbo.common.service.types.ProcessControl;
import oracle.jbo.common.service.types.ProcessData;
import oracle.jbo.service.errors.ServiceException;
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

    public static void main(String[] args) throws Exception {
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

        Dept update = newDept(10, "Sales and Service", null);
        update.unset("Loc");
        addEmp(update, 1, "Ada", "5600");
        System.out.println("Updated (Name and Emp 1's Sal):\n" + toXml((Dept)container.invoke("updateDept", update)));
        Dept merge = newDept(10, "Sales and Service", "Bergen");
        addEmp(merge, 2, "Bo", "4400");
        addEmp(merge, 3, "Cy", "3900");
        System.out.println("Merged into Dept 10 (Loc, Emp 2's Sal, new Emp 3):\n" + toXml((Dept)container.invoke("mergeDept", merge)));
        System.out.println("Merged as new Dept 20:\n" + toXml((Dept)container.invoke("mergeDept", newDept(20, "Research", "Turku"))));
        container.invoke("deleteDept", newDept(10, null, null));
        System.out.println("Deleted Dept 10 with its Emps; getDept(10) gives " + container.invoke("getDept", 10));

        // Batches on DeptBatch (warnings on, partial failure allowed by the view), then a change summary.
        container.invoke("createDeptBatch", newDept(30, "Ops", "Oslo"));
        DeptResult partial = (DeptResult)container.invoke("processDeptBatch", "Create",
            List.of(newDept(31, "Lab", "Rome"), newDept(30, "Ops again", "Oslo"), newDept(32, "Desk", "Riga")), control(true));
        System.out.println("Create batch 31, 30 (exists), 32 with partial failure allowed:\n"
                           + helperContext().getXMLHelper().save(partial, HrApplication.NAMESPACE, "deptResult"));
        try {
            container.invoke("processDeptBatch", "Create",
                List.of(newDept(33, "Lab", "Rome"), newDept(30, "Ops again", "Oslo")), control(false));
        } catch (ServiceException e) {
            System.out.println("Create batch 33, 30 without partial failure fails: " + e.getMessage()
                               + "; getDeptBatch(33) gives " + container.invoke("getDeptBatch", 33));
        }

        Dept plant = newDept(40, "Plant", "Oslo");
        addEmp(plant, 41, "Ida", "3000");
        addEmp(plant, 42, "Jon", "3100");
        container.invoke("createDept", plant);
        container.invoke("createDept", newDept(50, "Depot", "Turku"));
        ProcessData data = (ProcessData)helperContext().getDataFactory().create(ProcessData.class);
        Dept kept = (Dept)container.invoke("getDept", 40);
        data.getValue().add(kept);
        data.getValue().add(container.invoke("getDept", 50));
        data.getChangeSummary().beginLogging();
        kept.setLoc("Bergen");
        kept.getEmp().remove(1);
        addEmp(kept, 43, "Kai", "2900");
        data.getValue().remove(1);
        data.getValue().add(newDept(60, "Yard", "Riga"));
        data.getChangeSummary().endLogging();
        ProcessData processed = (ProcessData)container.invoke("processCSDept", data, control(false));
        System.out.println("Change summary (Dept 40 to Bergen, Emp 42 removed, Emp 43 added, Dept 50 deleted, Dept 60 new):\n"
                           + helperContext().getXMLHelper().save(processed, "urn:jbo:service:types", "processData")
                           + "\ngetDept(40):\n" + toXml((Dept)container.invoke("getDept", 40))
                           + "\ngetDept(50) gives " + container.invoke("getDept", 50));
    }

    /** A ProcessControl with partial failure allowed or not, full return modes. */
    public static ProcessControl control(boolean partialFailureAllowed) {
        ProcessControl control = (ProcessControl)helperContext().getDataFactory().create(ProcessControl.class);
        control.setPartialFailureAllowed(partialFailureAllowed);
        control.setExceptionReturnMode("Full");
        control.setReturnMode("Full");
        return control;
    }
}
