/*
 * Runs DeptServiceImpl's find operations and its effective-dated get by name through one
 * ServiceContainer hosted for the whole class. host seeds Depts 401-403, with one Emp on 401, and
 * the assertions look only at ids in 400-499. Probe's findVc builds named bind parameters from a
 * flat name, value array and calls the protected find with any view object, view criteria and
 * type. inOneTransaction keeps several calls on one module, so a test can check that criteria from
 * one call are not left applied for the next.
 */
package oracle.jbo.server.svc;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import javax.transaction.TransactionManager;

import hr.Dept;
import hr.DeptDated;
import hr.DeptServiceImpl;
import hr.container.ServiceContainer;

import oracle.jbo.common.service.types.FindCriteria;
import oracle.jbo.service.errors.ServiceException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static hr.container.DeptServiceStart.addEmp;
import static hr.container.DeptServiceStart.findBy;
import static hr.container.DeptServiceStart.newDept;
import static hr.container.DeptServiceStart.newDeptDated;
import static hr.container.DeptServiceStart.sortBy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Find and the effective-dated get through DeptServiceImpl in the container start, and their error paths. */
public class ServiceImplFindTest {
    /** DeptServiceImpl with find by any view criteria and bind values (name, value pairs). */
    public static class Probe extends DeptServiceImpl {
        public Object findVc(String voName, Class type, String vcName, Object[] nameValues) {
            // Integer division pairs the elements: four elements give two parameters, and an odd
            // trailing element is ignored.
            NamedParam[] params = new NamedParam[nameValues.length / 2];
            // Element 2i is cast to String as the name, and element 2i+1 is used as the value.
            for (int i = 0; i < params.length; i++) {
                params[i] = new NamedParam((String)nameValues[2 * i], nameValues[2 * i + 1]);
            }
            return find(null, null, voName, type, vcName, params);
        }
    }

    private static ServiceContainer container;

    @BeforeClass
    public static void host() throws Exception {
        container = HostedService.host(new Probe());
        Dept alpha = newDept(401, "Alpha", "F-East");
        addEmp(alpha, 4011, "Ann", "3000");
        container.invoke("createDept", alpha);
        container.invoke("createDept", newDept(402, "Beta", "F-East"));
        container.invoke("createDept", newDept(403, "Gamma", "F-West"));
    }

    @AfterClass
    public static void restore() {
        HostedService.restore();
    }

    private interface Calls {
        void run() throws Exception;
    }

    /** Runs the calls in one JTA transaction, so they share one module and its view objects. */
    private static void inOneTransaction(Calls calls) throws Exception {
        TransactionManager tm = ServiceContainer.transactionManager();
        // The calls join this transaction, so they share one module instance and its view objects.
        tm.begin();
        try {
            calls.run();
        } finally {
            // Rolled back in finally, so nothing done inside is kept and the transaction ends even
            // when a call fails.
            tm.rollback();
        }
    }

    private static List<Dept> find(FindCriteria criteria) throws Exception {
        // The second argument is passed as null in every find made by this class.
        return (List<Dept>)container.invoke("findDept", criteria, null);
    }

    /** The ids of the Depts of this test (400-499) in result order. */
    private static List<Integer> ids(Object depts) {
        List<Integer> ids = new ArrayList<Integer>();
        for (Object d : (List)depts) {
            int id = ((Dept)d).getDeptId();
            // Rows outside this range are skipped, so the checks do not depend on Depts that other
            // tests leave in the same store.
            if (id >= 400 && id < 500) {
                ids.add(id);
            }
        }
        return ids;
    }

    private static String failCode(String method, Object... args) throws Exception {
        ServiceException e = HostedService.fails(container, method, args);
        return e.getFaultInfo().getCode();
    }

    @Test
    public void findFiltersSortsAndPages() throws Exception {
        List<Dept> east = find(findBy("Loc", "=", "F-East"));
        // Both F-East rows are returned in id order.
        assertEquals(List.of(401, 402), ids(east));
        // Deep loaded: children stay readable after the call.
        assertEquals("Ann", east.get(0).getEmp().get(0).getName());

        // With the third argument true, the order is by Name descending: Gamma 403, Beta 402,
        // Alpha 401.
        assertEquals(List.of(403, 402, 401), ids(find(sortBy(findBy("Loc", "LIKE", "F-%"), "Name", true))));
        FindCriteria page = sortBy(findBy("Loc", "LIKE", "F-%"), "Name", true);
        // Start 1 and size 1 skip the first sorted row and return only the second, 402.
        page.setFetchStart(1);
        page.setFetchSize(1);
        assertEquals(List.of(402), ids(find(page)));
    }

    @Test
    public void operatorsAndNullCriteria() throws Exception {
        // The three filters must all hold: 401 given as a string excludes 401, 403 given as an int
        // keeps 403, and the F-West exclusion drops 403, leaving 402.
        FindCriteria range = findBy("DeptId", ">", "401");
        range.getFilter().addAll(findBy("DeptId", "<=", 403).getFilter());
        range.getFilter().addAll(findBy("Loc", "<>", "F-West").getFilter());
        assertEquals(List.of(402), ids(find(range)));
        // Lowercase like with an underscore wildcard still matches Gamma.
        assertEquals(List.of(403), ids(find(findBy("Name", "like", "G_m%"))));
        // Null criteria applies no filter, so all seeded rows appear.
        assertTrue(ids(find(null)).containsAll(List.of(401, 402, 403)));
    }

    @Test
    public void attributesToReturnAreTheOnlyOnesSet() throws Exception {
        FindCriteria criteria = findBy("DeptId", "=", 401);
        criteria.getFindAttribute().add("DeptId");
        criteria.getFindAttribute().add("Name");
        // Only the two listed attributes are filled: Loc stays unset and the Emp children are not
        // returned.
        Dept dept = find(criteria).get(0);
        assertEquals("Alpha", dept.getName());
        assertFalse(dept.isSet("Loc"));
        assertTrue(dept.getEmp().isEmpty());
    }

    @Test
    public void namedViewCriteriaThenPlainFindSeesAllRows() throws Exception {
        inOneTransaction(() -> {
            // The named criteria ByLoc takes F-West as a bind value, and a FindCriteria can narrow
            // it further.
            assertEquals(List.of(403), ids(container.invoke("findDeptByLoc", null, "F-West")));
            assertEquals(List.of(402), ids(container.invoke("findDeptByLoc", findBy("Name", "=", "Beta"), "F-East")));
            // In the same transaction, a plain find afterwards still sees every row, so the named
            // criteria was not left applied.
            assertTrue(ids(find(null)).containsAll(List.of(401, 402, 403)));
        });
    }

    @Test
    public void booleanBindValueIsConvertedToTheAttributeType() throws Exception {
        // Two versions of Dept 450 with open flags 1 and 0; the Boolean bind value must be
        // converted to match the flag attribute.
        container.invoke("createDeptDated", newDeptDated(450, "2020-01-01", "2021-12-31", "Open", 1));
        container.invoke("createDeptDated", newDeptDated(450, "2022-01-01", "9999-12-31", "Closed", 0));
        List open = (List)container.invoke("findVc", "DeptDated", DeptDated.class, "OpenVersions",
                                           new Object[] { "BindId", 450, "BindOpen", Boolean.TRUE });
        assertEquals(1, open.size());
        assertEquals("Open", ((DeptDated)open.get(0)).getName());
    }

    @Test
    public void datedGetReturnsTheVersionEffectiveAtTheDate() throws Exception {
        container.invoke("createDeptDated", newDeptDated(460, "2020-01-01", "2022-12-31", "Old Works", 1));
        container.invoke("createDeptDated", newDeptDated(460, "2023-01-01", "9999-12-31", "New Works", 1));
        // A version's end date and the next version's start date both count as effective.
        assertEquals("Old Works", ((DeptDated)container.invoke("getDeptDated", 460, Date.valueOf("2022-12-31"))).getName());
        assertEquals("New Works", ((DeptDated)container.invoke("getDeptDated", 460, Date.valueOf("2023-01-01"))).getName());
        // Before the first version starts there is no row, so the result is null.
        assertNull(container.invoke("getDeptDated", 460, Date.valueOf("2019-12-31")));
    }

    @Test
    public void criteriaOnWhatTheViewLacksFailAndLeaveNothingApplied() throws Exception {
        // 25002 is expected for each of these: an attribute the view lacks, an unknown operator,
        // an unknown attribute to return, and an unknown named criteria.
        assertEquals("25002", failCode("findDept", findBy("Budget", "=", 1), null));
        assertEquals("25002", failCode("findDept", findBy("Loc", "~", "F-East"), null));
        FindCriteria unknownReturn = findBy(null, null, null);
        unknownReturn.getFindAttribute().add("Budget");
        assertEquals("25002", failCode("findDept", unknownReturn, null));
        assertEquals("25002", failCode("findVc", "Dept", Dept.class, "NoSuchCriteria", new Object[] { "BindLoc", "F-West" }));
        inOneTransaction(() -> {
            // An unknown bind variable also gives 25002.
            assertEquals("25002", failCode("findDeptByLoc", findBy("Budget", "=", 1), "F-West"));
            assertEquals("25002", failCode("findVc", "Dept", Dept.class, "ByLoc", new Object[] { "NoSuchVar", "F-West" }));
            // Later in the same transaction, a plain find still sees every row, so the failed
            // calls left no criteria applied.
            assertTrue(ids(find(null)).containsAll(List.of(401, 402, 403)));
        });
    }
}
