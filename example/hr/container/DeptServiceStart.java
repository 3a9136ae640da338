/*
 * Start: hosts DeptServiceImpl in the EJB container with a deployment policy that grants its
 * function permissions, creates Dept 10 with Emps 1 and 2 in one transaction, gets Dept 10 in a new
 * transaction and prints both; then prints the entity list, last update time, control hints and
 * labels, and the results of the custom methods on Dept 10; then updates, merges (Dept 10 and a new
 * Dept 20) and deletes Dept 10, each in its own transaction, and prints the results. Then finds Depts
 * 481-483 by criteria (filter, fetch size, sort, the view criteria ByLoc, an unknown attribute) and
 * gets the version of dated Dept 490 effective at two dates. Then runs Create batches on DeptBatch
 * with and without partial failure, and a change summary over Depts 40, 50 and 60.
 */
package hr.container;

import commonj.sdo.DataObject;
import commonj.sdo.helper.HelperContext;

import java.math.BigDecimal;
import java.security.Policy;
import java.sql.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import hr.Dept;
import hr.DeptDated;
import hr.DeptResult;
import hr.DeptServiceImpl;
import hr.Emp;
import hr.HrApplication;

import oracle.jbo.common.sdo.SDOHelper;
import oracle.jbo.common.service.types.AttrCtrlHints;
import oracle.jbo.common.service.types.CtrlHint;
import oracle.jbo.common.service.types.ObjAttrHints;
import oracle.jbo.common.service.types.ServiceViewInfo;
import oracle.jbo.common.service.types.FilterItem;
import oracle.jbo.common.service.types.FindCriteria;
import oracle.jbo.common.service.types.SortAttribute;
import oracle.jbo.common.service.types.ProcessControl;
import oracle.jbo.common.service.types.ProcessData;
import oracle.jbo.service.errors.ServiceException;
import oracle.wsm.security.WSFunctionPermission;

import org.eclipse.persistence.sdo.helper.SDOHelperContext;

/**
 * Every step in run goes through container.invoke with an operation name of DeptServiceImpl, and
 * each later step relies on the rows that the earlier steps left behind.
 */
public class DeptServiceStart {
    /** Kept so the level set on it stays: the SDO library reports every type lookup at INFO. */
    private static final Logger SDO_LOG = Logger.getLogger("org.eclipse.persistence.sdo");

    /** The helper context of the service's types, as a client of the service uses it. */
    public static HelperContext helperContext() {
        // This resolves the context that DeptServiceImpl's types live in; run builds the service,
        // whose constructor defines the schema, before any data object is made here.
        return SDOHelperContext.getHelperContext(SDOHelper.INSTANCE.getSDOHelperContextId(DeptServiceImpl.class));
    }

    /** A new Dept request; a null id leaves DeptId unset. */
    public static Dept newDept(Integer id, String name, String loc) {
        Dept dept = (Dept)helperContext().getDataFactory().create(Dept.class);
        // Leaving DeptId unset lets the engine assign it on post, since the Dept definition marks
        // it refreshed on insert.
        if (id != null) {
            dept.setDeptId(id);
        }
        dept.setName(name);
        // A null loc still sets Loc to null instead of leaving it unset, which is why the update
        // request in run calls unset afterwards.
        dept.setLoc(loc);
        return dept;
    }

    /**
     * The Emp gets no DeptId of its own; it belongs to the Dept only through the Emp list it is
     * added to.
     */
    public static Emp addEmp(Dept dept, int id, String name, String sal) {
        Emp emp = (Emp)helperContext().getDataFactory().create(Emp.class);
        emp.setEmpId(id);
        emp.setName(name);
        // The salary is parsed from a string, so "5100" gives an exact BigDecimal, and a
        // non-numeric string throws NumberFormatException.
        emp.setSal(new BigDecimal(sal));
        dept.getEmp().add(emp);
        return emp;
    }

    /** Find criteria with one filter item; a null attribute gives none. */
    public static FindCriteria findBy(String attribute, String operator, Object value) {
        FindCriteria criteria = (FindCriteria)helperContext().getDataFactory().create(FindCriteria.class);
        // With a null attribute the criteria carry no filter item, which findDept treats like no
        // criteria at all.
        if (attribute != null) {
            FilterItem item = (FilterItem)helperContext().getDataFactory().create(FilterItem.class);
            item.setAttribute(attribute);
            item.setOperator(operator);
            item.setValue(value);
            criteria.getFilter().add(item);
        }
        return criteria;
    }

    /** Adds a sort attribute to the criteria and returns them. */
    public static FindCriteria sortBy(FindCriteria criteria, String name, boolean descending) {
        // Each call appends one more sort attribute, so chained calls sort by the first name, then
        // the next.
        SortAttribute sort = (SortAttribute)helperContext().getDataFactory().create(SortAttribute.class);
        sort.setName(name);
        sort.setDescending(descending);
        criteria.getSortAttribute().add(sort);
        return criteria;
    }

    public static DeptDated newDeptDated(int id, String start, String end, String name, int open) {
        DeptDated dept = (DeptDated)helperContext().getDataFactory().create(DeptDated.class);
        dept.setDeptId(id);
        // Date.valueOf needs the yyyy-mm-dd form and throws IllegalArgumentException otherwise;
        // run gives "9999-12-31" as the end of the open-ended version.
        dept.setStartDate(Date.valueOf(start));
        dept.setEndDate(Date.valueOf(end));
        dept.setName(name);
        dept.setOpen(open);
        return dept;
    }

    private static void print(String title, Object depts) {
        StringBuilder names = new StringBuilder(title + ":");
        // Each element is cast to Dept, so this fits only lists of Depts; a missing Loc prints as
        // "(null)".
        for (Object d : (List)depts) {
            names.append(' ').append(((Dept)d).getDeptId()).append(' ').append(((Dept)d).getName())
                .append(" (").append(((Dept)d).getLoc()).append(')');
        }
        System.out.println(names);
    }

    /** The data object as XML. */
    public static String toXml(DataObject dept) {
        // The root element is named "dept" in the urn:hr namespace.
        return helperContext().getXMLHelper().save(dept, HrApplication.NAMESPACE, "dept");
    }

    /** Runs the calls, then ends the process, with status 1 when they fail. */
    public static void main(String[] args) {
        int status = 0;
        try {
            run();
        } catch (Throwable t) {
            t.printStackTrace();
            status = 1;
        }
        // System.exit runs after the catch, so the status is 1 for any Throwable from run, errors
        // included.
        System.exit(status);
    }

    private static void run() throws Exception {
        // This is set before the first SDO call so that its type lookups are not printed at INFO.
        SDO_LOG.setLevel(Level.WARNING);
        // The new policy wraps the one in force and adds permission to invoke every operation of
        // the service, as the "#*" suffix covers all of them.
        Policy.setPolicy(new ServicePolicy(Policy.getPolicy(), new WSFunctionPermission("urn:hrDeptService#*", "invoke")));
        ServiceContainer container = new ServiceContainer(new DeptServiceImpl(), () -> "hr-client");
        Dept dept = newDept(10, "Sales", "Oslo");
        addEmp(dept, 1, "Ada", "5100");
        addEmp(dept, 2, "Bo", "4200");
        // Dept 10 and its Emps 1 and 2 travel in one request, so they are created together.
        Dept created = (Dept)container.invoke("createDept", dept);
        System.out.println("Created:\n" + toXml(created));
        Dept fetched = (Dept)container.invoke("getDept", 10);
        System.out.println("Fetched in a new transaction:\n" + toXml(fetched));
        meta(container);

        Dept update = newDept(10, "Sales and Service", null);
        // Without this unset, Loc would be sent as null and cleared; unset leaves it out, so only
        // Name and Emp 1's Sal change.
        update.unset("Loc");
        addEmp(update, 1, "Ada", "5600");
        System.out.println("Updated (Name and Emp 1's Sal):\n" + toXml((Dept)container.invoke("updateDept", update)));
        Dept merge = newDept(10, "Sales and Service", "Bergen");
        // Merge updates Emp 2, which exists, and creates Emp 3, which does not, in the same
        // request.
        addEmp(merge, 2, "Bo", "4400");
        addEmp(merge, 3, "Cy", "3900");
        System.out.println("Merged into Dept 10 (Loc, Emp 2's Sal, new Emp 3):\n" + toXml((Dept)container.invoke("mergeDept", merge)));
        // Dept 20 does not exist yet, so this merge creates it.
        System.out.println("Merged as new Dept 20:\n" + toXml((Dept)container.invoke("mergeDept", newDept(20, "Research", "Turku"))));
        // Only the key is filled in, since DeptId alone identifies the row to delete.
        container.invoke("deleteDept", newDept(10, null, null));
        System.out.println("Deleted Dept 10 with its Emps; getDept(10) gives " + container.invoke("getDept", 10));

        // Two of the three Depts share F-North, so the first find below should list 481 and 483.
        container.invoke("createDept", newDept(481, "Audit", "F-North"));
        container.invoke("createDept", newDept(482, "Billing", "F-South"));
        container.invoke("createDept", newDept(483, "Cargo", "F-North"));
        print("Loc = F-North", container.invoke("findDept", findBy("Loc", "=", "F-North"), null));
        FindCriteria one = findBy("Loc", "LIKE", "F-%");
        // A fetch size of 1 caps the answer at one of the three matching Depts.
        one.setFetchSize(1);
        print("Loc LIKE F-%, fetch size 1", container.invoke("findDept", one, null));
        // By Name descending the three come back as Cargo, Billing, Audit.
        print("Loc LIKE F-%, by Name descending", container.invoke("findDept", sortBy(findBy("Loc", "LIKE", "F-%"), "Name", true), null));
        // The criteria are null, so only ByLoc applies, with BindLoc set to F-South, which matches
        // Dept 482.
        print("View criteria ByLoc, F-South", container.invoke("findDeptByLoc", null, "F-South"));
        try {
            // Budget is not an attribute of Dept, so the find raises a ServiceException, whose
            // fault code is printed.
            container.invoke("findDept", findBy("Budget", "=", 1), null);
        } catch (ServiceException e) {
            System.out.println("Filter on Budget: " + e.getFaultInfo().getCode() + " " + e.getMessage());
        }
        // The two versions of Dept 490 are back to back, so 2021-06-30 falls in the first and
        // gives Old Works, and 2024-03-01 falls in the second and gives New Works.
        container.invoke("createDeptDated", newDeptDated(490, "2020-01-01", "2022-12-31", "Old Works", 1));
        container.invoke("createDeptDated", newDeptDated(490, "2023-01-01", "9999-12-31", "New Works", 1));
        for (String at : new String[] { "2021-06-30", "2024-03-01" }) {
            DeptDated dated = (DeptDated)container.invoke("getDeptDated", 490, Date.valueOf(at));
            System.out.println("Dept 490 at " + at + ": " + dated.getName());
        }

        // Batches on DeptBatch (warnings on, partial failure allowed by the view), then a change summary.
        container.invoke("createDeptBatch", newDept(30, "Ops", "Oslo"));
        // Dept 30 was created just above, so its Create in this batch fails while partial failure
        // lets 31 and 32 through; the DeptResult carries the rows and the messages.
        DeptResult partial = (DeptResult)container.invoke("processDeptBatch", "Create",
            List.of(newDept(31, "Lab", "Rome"), newDept(30, "Ops again", "Oslo"), newDept(32, "Desk", "Riga")), control(true));
        System.out.println("Create batch 31, 30 (exists), 32 with partial failure allowed:\n"
                           + helperContext().getXMLHelper().save(partial, HrApplication.NAMESPACE, "deptResult"));
        try {
            // Without partial failure the failing Create of 30 fails the whole batch, and the
            // following getDeptBatch(33) shows that 33 was not kept either.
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
        // The Depts are fetched first and added before logging starts, so the change summary sees
        // them as existing data and records only the edits below.
        Dept kept = (Dept)container.invoke("getDept", 40);
        data.getValue().add(kept);
        data.getValue().add(container.invoke("getDept", 50));
        data.getChangeSummary().beginLogging();
        kept.setLoc("Bergen");
        // Index 1 is the second Emp, Emp 42, so its removal is recorded as a delete.
        kept.getEmp().remove(1);
        addEmp(kept, 43, "Kai", "2900");
        // Index 1 of the value list is Dept 50, which is dropped here and so deleted when the
        // summary is processed; Dept 60, added next, is recorded as a create.
        data.getValue().remove(1);
        data.getValue().add(newDept(60, "Yard", "Riga"));
        data.getChangeSummary().endLogging();
        // ProcessData is the same object that carried the change summary, so the edits made
        // between beginLogging and endLogging are the ones applied.
        ProcessData processed = (ProcessData)container.invoke("processCSDept", data, control(false));
        System.out.println("Change summary (Dept 40 to Bergen, Emp 42 removed, Emp 43 added, Dept 50 deleted, Dept 60 new):\n"
                           + helperContext().getXMLHelper().save(processed, "urn:jbo:service:types", "processData")
                           + "\ngetDept(40):\n" + toXml((Dept)container.invoke("getDept", 40))
                           + "\ngetDept(50) gives " + container.invoke("getDept", 50));
    }

    /** Hints and labels, entity list, last update time and the custom methods, on Dept 10. */
    static void meta(ServiceContainer c) throws Exception {
        for (Object o : (List)c.invoke("getEntityList")) {
            ServiceViewInfo v = (ServiceViewInfo)o;
            System.out.println("Entity " + v.getName() + " " + v.getTypeName() + " create/update/merge/delete "
                               + v.getCanCreate() + "/" + v.getCanUpdate() + "/" + v.getCanMerge() + "/" + v.getCanDelete());
        }
        System.out.println("Last update: " + c.invoke("getServiceLastUpdateTime"));
        System.out.println("Hints of {urn:hr}Dept in fr: " + hints((List)c.invoke("getDeptCtrlHints", "{urn:hr}Dept", "fr")));
        // The hints are worked out from this row, so the Loc tooltip "Where {Name} works" becomes
        // "Where Sales works".
        System.out.println("Hints of Dept 10: " + hints((List)c.invoke("getDeptCtrlHints", newDept(10, "Sales", null), "Dept", null)));
        ObjAttrHints obj = (ObjAttrHints)c.invoke("getDfltObjAttrHints", "Dept", null);
        System.out.println("Object labels: " + hints(obj.getObjHint()) + ", context keys " + c.invoke("getCtrlHintsKey", "Dept"));
        // meta runs before the update, when Dept 10 still has Emps 1 and 2, so the count is 2.
        System.out.println("countEmps(10) = " + c.invoke("countEmps", 10));
        // Reading Dept 10 again after the call shows whether the relocation was kept, by printing
        // Loc once more.
        System.out.println("relocateDept(10, Bergen): Loc " + ((Dept)c.invoke("relocateDept", newDept(10, "Sales", null), "Bergen")).getLoc()
                           + ", then getDept(10): Loc " + ((Dept)c.invoke("getDept", 10)).getLoc());
        // Dept 10 exists and 11 was never created, so findDepts skips 11 and one Dept is found.
        System.out.println("findDepts([10, 11]): " + ((List)c.invoke("findDepts", List.of(10, 11))).size() + " found");
        try {
            // The empty location makes relocate throw its JboException, which reaches the client
            // as this ServiceException.
            c.invoke("relocateDept", newDept(10, "Sales", null), "");
        } catch (ServiceException e) {
            System.out.println("relocateDept(10, \"\") failed: " + e.getFaultInfo().getMessage());
        }
    }

    private static String hints(List list) {
        StringBuilder sb = new StringBuilder();
        for (Object o : list) {
            DataObject d = (DataObject)o;
            // A CtrlHint prints as key=value; any other element is cast to AttrCtrlHints and its
            // nested hints are printed through this method again.
            sb.append(d instanceof CtrlHint ? ((CtrlHint)d).getKey() + "=" + ((CtrlHint)d).getValue() + " "
                      : ((AttrCtrlHints)d).getAttrName() + " " + hints(((AttrCtrlHints)d).getCtrlHint()) + "; ");
        }
        // The trailing space or "; " after the last entry is trimmed away.
        return sb.toString().trim();
    }

    /** A ProcessControl with partial failure allowed or not, full return modes. */
    public static ProcessControl control(boolean partialFailureAllowed) {
        ProcessControl control = (ProcessControl)helperContext().getDataFactory().create(ProcessControl.class);
        control.setPartialFailureAllowed(partialFailureAllowed);
        // Full return modes ask the service to send back complete rows and full exception details
        // rather than reduced ones.
        control.setExceptionReturnMode("Full");
        control.setReturnMode("Full");
        return control;
    }
}
