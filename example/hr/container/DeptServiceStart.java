/*
 * Start: hosts DeptServiceImpl in the EJB container with a deployment policy that grants its
 * function permissions, creates Dept 10 with Emps 1 and 2 in one transaction, gets Dept 10 in a new
 * transaction and prints both. Then finds Depts 481-483 by criteria (filter, fetch size, sort, the view
 * criteria ByLoc, an unknown attribute) and gets the version of dated Dept 490 effective at two dates.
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
import hr.DeptServiceImpl;
import hr.Emp;
import hr.HrApplication;

import oracle.jbo.common.sdo.SDOHelper;
import oracle.jbo.common.service.types.FilterItem;
import oracle.jbo.common.service.types.FindCriteria;
import oracle.jbo.common.service.types.SortAttribute;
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

    /** Find criteria with one filter item; a null attribute gives none. */
    public static FindCriteria findBy(String attribute, String operator, Object value) {
        FindCriteria criteria = (FindCriteria)helperContext().getDataFactory().create(FindCriteria.class);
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
        SortAttribute sort = (SortAttribute)helperContext().getDataFactory().create(SortAttribute.class);
        sort.setName(name);
        sort.setDescending(descending);
        criteria.getSortAttribute().add(sort);
        return criteria;
    }

    public static DeptDated newDeptDated(int id, String start, String end, String name, int open) {
        DeptDated dept = (DeptDated)helperContext().getDataFactory().create(DeptDated.class);
        dept.setDeptId(id);
        dept.setStartDate(Date.valueOf(start));
        dept.setEndDate(Date.valueOf(end));
        dept.setName(name);
        dept.setOpen(open);
        return dept;
    }

    private static void print(String title, Object depts) {
        StringBuilder names = new StringBuilder(title + ":");
        for (Object d : (List)depts) {
            names.append(' ').append(((Dept)d).getDeptId()).append(' ').append(((Dept)d).getName())
                .append(" (").append(((Dept)d).getLoc()).append(')');
        }
        System.out.println(names);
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

        container.invoke("createDept", newDept(481, "Audit", "F-North"));
        container.invoke("createDept", newDept(482, "Billing", "F-South"));
        container.invoke("createDept", newDept(483, "Cargo", "F-North"));
        print("Loc = F-North", container.invoke("findDept", findBy("Loc", "=", "F-North"), null));
        FindCriteria one = findBy("Loc", "LIKE", "F-%");
        one.setFetchSize(1);
        print("Loc LIKE F-%, fetch size 1", container.invoke("findDept", one, null));
        print("Loc LIKE F-%, by Name descending", container.invoke("findDept", sortBy(findBy("Loc", "LIKE", "F-%"), "Name", true), null));
        print("View criteria ByLoc, F-South", container.invoke("findDeptByLoc", null, "F-South"));
        try {
            container.invoke("findDept", findBy("Budget", "=", 1), null);
        } catch (ServiceException e) {
            System.out.println("Filter on Budget: " + e.getFaultInfo().getCode() + " " + e.getMessage());
        }
        container.invoke("createDeptDated", newDeptDated(490, "2020-01-01", "2022-12-31", "Old Works", 1));
        container.invoke("createDeptDated", newDeptDated(490, "2023-01-01", "9999-12-31", "New Works", 1));
        for (String at : new String[] { "2021-06-30", "2024-03-01" }) {
            DeptDated dated = (DeptDated)container.invoke("getDeptDated", 490, Date.valueOf(at));
            System.out.println("Dept 490 at " + at + ": " + dated.getName());
        }
    }
}
