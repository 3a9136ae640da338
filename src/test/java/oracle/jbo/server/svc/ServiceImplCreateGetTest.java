/*
 * Runs DeptServiceImpl's create and get operations by name through one ServiceContainer hosted for
 * the whole class, covering nested Emps, duplicate keys, keys assigned on insert and bad view
 * usages. Probe exposes the protected create with any view usage name. host also registers a
 * DeptNoCreate usage of hr.Dept whose first service flag is false, which the last test expects to
 * refuse creation. Each test uses its own DeptIds (2xx) because data created by one call is read
 * back by later calls.
 */
package oracle.jbo.server.svc;

import commonj.sdo.DataObject;

import hr.Dept;
import hr.DeptServiceImpl;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** Create and get through DeptServiceImpl in the container start, and their error paths. */
public class ServiceImplCreateGetTest {
    /** DeptServiceImpl with the protected operations open on any view usage. */
    public static class Probe extends DeptServiceImpl {
        public DataObject createIn(Dept dept, String viewUsage) {
            return create(dept, viewUsage);
        }
    }

    private static ServiceContainer container;

    @BeforeClass
    public static void host() {
        container = HostedService.host(new Probe());
        // The flags are passed as they stand; only the outcome of using DeptNoCreate for creation,
        // fault 56002, is checked.
        ApplicationModuleDefImpl.findDefObject(HrApplication.MODULE).addViewUsage("DeptNoCreate", "hr.Dept")
            .addServiceViewUsage("DeptNoCreate", false, true, true, true);
    }

    @AfterClass
    public static void restore() {
        HostedService.restore();
    }

    /**
     * Besides returning the exception, this checks that every fault carries a message.
     */
    private static ServiceException fails(String method, Object... args) throws Exception {
        ServiceException e = HostedService.fails(container, method, args);
        assertNotNull(e.getFaultInfo().getMessage());
        return e;
    }

    @Test
    public void createThenGetInALaterTransaction() throws Exception {
        Dept dept = newDept(201, "Sales", "Oslo");
        addEmp(dept, 2011, "Ada", "5100");
        addEmp(dept, 2012, "Bo", "4200");
        Dept created = (Dept)container.invoke("createDept", dept);
        assertEquals(2, created.getEmp().size());
        // Children get the parent's DeptId (201) even though addEmp was given only EmpIds.
        assertEquals(Integer.valueOf(201), created.getEmp().get(1).getDeptId());

        // A separate container call, so this reads what the create committed.
        Dept fetched = (Dept)container.invoke("getDept", 201);
        assertEquals("Sales", fetched.getName());
        assertEquals("Oslo", fetched.getLoc());
        assertEquals(2, fetched.getEmp().size());
        assertEquals("Bo", fetched.getEmp().get(1).getName());
    }

    @Test
    public void createWithAnExistingKeyFailsAndAddsNothing() throws Exception {
        container.invoke("createDept", newDept(202, "First", "Rome"));
        Dept again = newDept(202, "Second", "Bergen");
        addEmp(again, 2021, "Cy", "3000");
        ServiceException e = fails("createDept", again);
        // Creating a duplicate key fails with 25013.
        assertEquals("25013", e.getFaultInfo().getCode());

        Dept fetched = (Dept)container.invoke("getDept", 202);
        assertEquals("First", fetched.getName());
        // The original row is untouched, and the new Emp of the failed request was not added
        // either.
        assertEquals(0, fetched.getEmp().size());
    }

    @Test
    public void getOfAnUnknownKeyIsNullAndAnUnknownViewUsageFails() throws Exception {
        assertNull(container.invoke("getDept", 987654));
        // 25002 is the code for a view usage name the module does not have.
        assertEquals("25002", fails("createIn", newDept(203, "X", "Y"), "NoSuchUsage").getFaultInfo().getCode());
    }

    @Test
    public void refreshedOnInsertKeyIsPostedAtOnce() throws Exception {
        // A null DeptId: the key is expected to be assigned on insert and propagated to the Emp.
        Dept dept = newDept(null, "Research", "Turku");
        addEmp(dept, 2041, "Di", "3900");
        Dept created = (Dept)container.invoke("createDept", dept);
        assertNotNull(created.getDeptId());
        assertEquals(created.getDeptId(), created.getEmp().get(0).getDeptId());
        assertEquals("Research", ((Dept)container.invoke("getDept", created.getDeptId())).getName());
    }

    @Test
    public void usageWithoutCreateFails() throws Exception {
        assertEquals("56002", fails("createIn", newDept(205, "X", "Y"), "DeptNoCreate").getFaultInfo().getCode());
        // The refused create leaves no row behind.
        assertNull(container.invoke("getDept", 205));
    }
}
