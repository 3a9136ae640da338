/*
 * Hosts a Probe subclass of DeptServiceImpl once per class and checks updateDept, mergeDept and
 * deleteDept end to end. The failure cases cover unknown keys, a stale version and a view usage
 * that does not allow update. Each test creates its own departments with distinct ids, so no test
 * depends on another's rows. The named helper builds partial requests by unsetting Loc, which lets
 * the tests show that update changes only the values that are set. get and emp read back the
 * stored state to confirm what was committed.
 */
package oracle.jbo.server.svc;

import java.math.BigDecimal;

import javax.transaction.TransactionManager;

import hr.Dept;
import hr.DeptServiceImpl;
import hr.Emp;
import hr.HrApplication;
import hr.container.ServiceContainer;

import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.service.errors.ServiceException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static hr.container.DeptServiceStart.addEmp;
import static hr.container.DeptServiceStart.newDept;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Update, merge and delete through DeptServiceImpl in the container start, and their error paths. */
public class ServiceImplWriteTest {
    /** DeptServiceImpl with update open on any view usage. */
    public static class Probe extends DeptServiceImpl {
        /**
         * Lets a test call the inherited update with any view usage name through
         * container.invoke("updateIn", ...), including the DeptNoUpdate usage registered below.
         */
        public Dept updateIn(Dept dept, String viewUsage) {
            return (Dept)update(dept, viewUsage);
        }
    }

    private static ServiceContainer container;

    @BeforeClass
    public static void host() {
        container = HostedService.host(new Probe());
        // Adds a second usage of hr.Dept named DeptNoUpdate to the module definition; an update
        // through it is expected to fail with 56002 and leave the row unchanged.
        ApplicationModuleDefImpl.findDefObject(HrApplication.MODULE).addViewUsage("DeptNoUpdate", "hr.Dept")
            .addServiceViewUsage("DeptNoUpdate", true, false, true, true);
    }

    @AfterClass
    public static void restore() {
        HostedService.restore();
    }

    private static String failCode(String method, Object... args) throws Exception {
        ServiceException e = HostedService.fails(container, method, args);
        // Joins the code and the message with a space, so callers can check the code with
        // startsWith or substring(0, 5) and look for the key in the rest.
        return e.getFaultInfo().getCode() + " " + e.getFaultInfo().getMessage();
    }

    /** A Dept request with only DeptId and Name set. */
    private static Dept named(Integer id, String name) {
        Dept dept = newDept(id, name, null);
        // Loc is unset rather than set to null, so the request carries no Loc at all; the update
        // test expects the stored Oslo to survive.
        dept.unset("Loc");
        return dept;
    }

    private static Dept get(int id) throws Exception {
        return (Dept)container.invoke("getDept", id);
    }

    private static Emp emp(Dept dept, int empId) {
        for (Emp e : dept.getEmp()) {
            if (e.getEmpId() == empId) {
                return e;
            }
        }
        // Returns null when the department has no Emp with that id.
        return null;
    }

    @Test
    public void updateChangesGivenValuesAndEmpAndCommits() throws Exception {
        Dept dept = newDept(311, "Sales", "Oslo");
        addEmp(dept, 3111, "Ada", "5100");
        addEmp(dept, 3112, "Bo", "4200");
        container.invoke("createDept", dept);

        Dept request = named(311, "Sales and Service");
        // Version 1 matches the freshly created row; after the update the stored version is
        // expected to be 2.
        request.setVersion(1);
        // The request lists only Emp 3111: the result holds just that one Emp, yet the stored Emp
        // 3112 keeps its salary of 4200, so unlisted children are left alone.
        addEmp(request, 3111, "Ada", "6000");
        Dept updated = (Dept)container.invoke("updateDept", request);
        assertEquals("Sales and Service", updated.getName());
        assertEquals(1, updated.getEmp().size());

        Dept fetched = get(311);
        assertEquals("Sales and Service", fetched.getName());
        assertEquals("Oslo", fetched.getLoc());
        assertEquals(Integer.valueOf(2), fetched.getVersion());
        assertEquals(new BigDecimal("6000"), emp(fetched, 3111).getSal());
        assertEquals(new BigDecimal("4200"), emp(fetched, 3112).getSal());
    }

    @Test
    public void updateFailsForUnknownKeyStaleVersionAndUsageWithoutUpdate() throws Exception {
        // No department 399 exists, so the fault code is 25020 and the message contains the key.
        String unknown = failCode("updateDept", named(399, "X"));
        assertTrue(unknown, unknown.startsWith("25020 ") && unknown.contains("399"));

        container.invoke("createDept", newDept(312, "Audit", "Rome"));
        Dept stale = named(312, "Changed");
        // Version 7 does not match the stored version, so the update fails with 25014 and the name
        // stays Audit.
        stale.setVersion(7);
        assertEquals("25014", failCode("updateDept", stale).substring(0, 5));
        assertEquals("Audit", get(312).getName());

        // Same request through the DeptNoUpdate usage: 56002, and again nothing is stored.
        assertEquals("56002", failCode("updateIn", named(312, "Changed"), "DeptNoUpdate").substring(0, 5));
        assertEquals("Audit", get(312).getName());
    }

    @Test
    public void mergeUpdatesOrCreatesDeptsAndEmps() throws Exception {
        Dept dept = newDept(313, "Legal", "Oslo");
        addEmp(dept, 3131, "Di", "3000");
        container.invoke("createDept", dept);

        // Merging an existing key updates Loc and the existing Emp's salary and adds Emp 3132,
        // which takes DeptId 313 from its parent.
        Dept request = newDept(313, "Legal", "Bergen");
        addEmp(request, 3131, "Di", "3300");
        addEmp(request, 3132, "Ed", "2900");
        container.invoke("mergeDept", request);
        Dept merged = get(313);
        assertEquals("Bergen", merged.getLoc());
        assertEquals(2, merged.getEmp().size());
        assertEquals(new BigDecimal("3300"), emp(merged, 3131).getSal());
        assertEquals(Integer.valueOf(313), emp(merged, 3132).getDeptId());

        assertNull(get(314));
        // Merging a key that does not exist yet, 314, creates the department.
        container.invoke("mergeDept", newDept(314, "Press", "Turku"));
        assertEquals("Press", get(314).getName());
    }

    @Test
    public void deleteRemovesDeptWithItsEmps() throws Exception {
        Dept dept = newDept(315, "Stock", "Oslo");
        addEmp(dept, 3151, "Fa", "2500");
        addEmp(dept, 3152, "Gu", "2600");
        container.invoke("createDept", dept);

        // The request carries only the key and no version, and the delete still succeeds.
        container.invoke("deleteDept", named(315, null));
        assertNull(get(315));
        // The Emps went with their Dept, so their keys are free again.
        Dept again = newDept(315, "Stock", "Oslo");
        addEmp(again, 3151, "Fa", "2500");
        container.invoke("createDept", again);
        assertEquals(1, get(315).getEmp().size());
        // Read, then deleted in the same transaction: the Emp goes as well.
        TransactionManager tm = ServiceContainer.transactionManager();
        tm.begin();
        try {
            get(315);
            container.invoke("deleteDept", named(315, null));
        } finally {
            // Committed in finally so the transaction is never left open on the thread, even if
            // the delete throws; the recreated 315 below must then have no Emps.
            tm.commit();
        }
        container.invoke("createDept", newDept(315, "Stock", "Oslo"));
        assertTrue(get(315).getEmp().isEmpty());

        // Deleting an unknown key fails with 25020, and the message names the key.
        String unknown = failCode("deleteDept", named(398, null));
        assertTrue(unknown, unknown.startsWith("25020 ") && unknown.contains("398"));
    }

    @Test
    public void requestWithoutPrimaryKeyFindsRowByAlternateKey() throws Exception {
        container.invoke("createDept", newDept(316, "Unit 316", "Oslo"));
        // With DeptId null the row is found by Name, so this request moves 316 to Rome; a Name
        // that matches nothing fails with 25020 and the message quotes it.
        Dept request = named(null, "Unit 316");
        request.setLoc("Rome");
        container.invoke("updateDept", request);
        assertEquals("Rome", get(316).getLoc());

        String unknown = failCode("updateDept", named(null, "No unit 316"));
        assertTrue(unknown, unknown.startsWith("25020 ") && unknown.contains("No unit 316"));
    }
}
