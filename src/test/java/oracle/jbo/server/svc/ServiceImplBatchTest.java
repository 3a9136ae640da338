/*
 * Runs DeptServiceImpl's batch operations by name through one ServiceContainer hosted for the
 * whole class, then reads rows back with single get calls. processDept takes an operation name
 * (Create, Update, Merge or Delete), a list of Depts and a control flag; the tests cover partial
 * failure, the change-summary form processCSDept, and module warnings returned as messages. The
 * container and its data outlive each test, so every test uses its own DeptIds (7xx and 8xx).
 * PARTIAL_FAILURE_ALLOWED is changed on the shared view definitions only inside try/finally, and
 * the Probe warning flag is reset in the same way.
 */
package oracle.jbo.server.svc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import hr.Dept;
import hr.DeptResult;
import hr.DeptServiceImpl;
import hr.container.ServiceContainer;

import oracle.jbo.JboWarning;
import oracle.jbo.common.service.types.ProcessData;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.service.errors.ServiceException;
import oracle.jbo.service.errors.ServiceMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static hr.container.DeptServiceStart.addEmp;
import static hr.container.DeptServiceStart.control;
import static hr.container.DeptServiceStart.helperContext;
import static hr.container.DeptServiceStart.newDept;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Batch process and processChangeSummary through DeptServiceImpl in the container start; warnings in results. */
public class ServiceImplBatchTest {
    /** DeptServiceImpl whose module receives a warning with one detail at the start of each call while warn is set. */
    public static class Probe extends DeptServiceImpl {
        /**
         * Static because the test keeps no reference to the hosted Probe; volatile so a write from
         * the test thread is seen by whatever thread runs the call.
         */
        static volatile boolean warn;

        protected void postApplicationModuleCreate() {
            if (warn) {
                JboWarning warning = new JboWarning("Budget nearly spent", "HR-1", null);
                // The nested warning must come back as the message's first detail, checked later
                // as HR-2.
                warning.addToDetails(new JboWarning("Travel budget spent", "HR-2", null));
                getApplicationModule().addWarning(warning);
            }
        }
    }

    private static ServiceContainer container;

    @BeforeClass
    public static void host() {
        container = HostedService.host(new Probe());
    }

    @AfterClass
    public static void restore() {
        HostedService.restore();
    }

    /**
     * Returns the fault code of the ServiceException that HostedService.fails gets from the call.
     */
    private static String failCode(String method, Object... args) throws Exception {
        ServiceException e = HostedService.fails(container, method, args);
        return e.getFaultInfo().getCode();
    }

    private static Dept get(int id) throws Exception {
        return (Dept)container.invoke("getDept", id);
    }

    /** The messages logged on that logger while the call runs. */
    private static List<String> logged(String logger, Callable<?> call) throws Exception {
        List<String> logged = new ArrayList<String>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) {
                // Collects the record's raw message, unformatted, so assertions match text that
                // already appears in the message itself.
                logged.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        Logger log = Logger.getLogger(logger);
        log.addHandler(handler);
        try {
            call.call();
        } finally {
            // Removed in finally so a failing call does not leave the handler on a shared logger.
            log.removeHandler(handler);
        }
        return logged;
    }

    @Test
    public void processDeptAppliesEachOperationToEachDept() throws Exception {
        // Create returns the created rows, one per input Dept.
        List<Dept> created = (List<Dept>)container.invoke("processDept", "Create",
            Arrays.asList(newDept(701, "Lab", "Oslo"), newDept(702, "Desk", "Rome")), control(false));
        assertEquals(2, created.size());
        Dept update = newDept(701, "Lab 2", null);
        // Loc is unset rather than null, so Update leaves the stored Oslo alone while changing
        // Name.
        update.unset("Loc");
        container.invoke("processDept", "Update", Arrays.asList(update), control(false));
        // Merge updates the existing 702 and creates 703, which did not exist yet.
        container.invoke("processDept", "Merge", Arrays.asList(newDept(702, "Desk", "Riga"), newDept(703, "Yard", "Turku")),
                         control(false));
        assertEquals("Lab 2", get(701).getName());
        assertEquals("Oslo", get(701).getLoc());
        assertEquals("Riga", get(702).getLoc());
        assertEquals("Yard", get(703).getName());

        // Delete returns an empty list, and both rows are gone.
        List<Dept> deleted = (List<Dept>)container.invoke("processDept", "Delete",
            Arrays.asList(newDept(701, null, null), newDept(703, null, null)), control(false));
        assertTrue(deleted.isEmpty());
        assertNull(get(701));
        assertNull(get(703));
    }

    @Test
    public void partialFailureKeepsTheOthersAndReturnsTheFailureAsWarning() throws Exception {
        // 710 is created first so the second Create of 710 in the batch collides.
        container.invoke("createDeptBatch", newDept(710, "Ops", "Oslo"));
        // With partial failure allowed, the two good rows are kept, and the duplicate comes back
        // as one message with code 25013 naming 710 instead of failing the call.
        DeptResult result = (DeptResult)container.invoke("processDeptBatch", "Create",
            Arrays.asList(newDept(711, "Lab", "Rome"), newDept(710, "Ops again", "Oslo"), newDept(712, "Desk", "Riga")),
            control(true));
        assertEquals(2, result.getValue().size());
        assertEquals(1, result.getMessage().size());
        ServiceMessage message = (ServiceMessage)result.getMessage().get(0);
        assertEquals("25013", message.getCode());
        assertTrue(message.getMessage(), message.getMessage().contains("710"));
        assertEquals("Lab", ((Dept)container.invoke("getDeptBatch", 711)).getName());
        assertEquals("Desk", ((Dept)container.invoke("getDeptBatch", 712)).getName());
        // The colliding row did not overwrite the original name.
        assertEquals("Ops", ((Dept)container.invoke("getDeptBatch", 710)).getName());
    }

    @Test(timeout = 60000)
    public void partialFailureOfEmpsKeepsTheRequestAndCommitsNothingOfAFailedDept() throws Exception {
        // Both views allow partial failure here, so one failing Emp need not fail its Dept or the
        // request.
        ViewDefImpl.findDefObject("hr.Dept").setProperty("PARTIAL_FAILURE_ALLOWED", "true");
        ViewDefImpl.findDefObject("hr.Emp").setProperty("PARTIAL_FAILURE_ALLOWED", "true");
        try {
            Dept lab = newDept(801, "Lab", "Oslo");
            addEmp(lab, 8001, "Ada", "3000");
            // A second Emp with id 8001 fails as a duplicate key (25013); Bo 8002 still succeeds.
            addEmp(lab, 8001, "Ada again", "3000");
            addEmp(lab, 8002, "Bo", "3100");
            Dept desk = newDept(802, "Desk", "Rome");
            // This Emp has no EmpId, so it is expected to fail with 27014 naming EmpId.
            addEmp(desk, 0, "Cy", "2900").unset("EmpId");
            List<String> failures = logged("oracle.jbo.server.svc.ServiceImpl", () -> container.invoke("processDept",
                "Create", Arrays.asList(lab, desk, newDept(803, "Yard", "Riga")), control(true)));
            assertEquals(failures.toString(), 2, failures.size());
            assertTrue(failures.get(0), failures.get(0).contains("25013") && failures.get(0).contains("8001"));
            assertTrue(failures.get(1), failures.get(1).contains("27014") && failures.get(1).contains("EmpId"));
            // The request's own objects keep all their children; only the stored rows lose the
            // failed Emps, leaving 2 on 801 and none on 802.
            assertEquals(3, lab.getEmp().size());
            assertEquals(1, desk.getEmp().size());
            assertEquals(2, get(801).getEmp().size());
            assertTrue(get(802).getEmp().isEmpty());
            assertEquals("Yard", get(803).getName());

            // Emp without partial failure: Dept 804 fails after its insert was posted (DeptId is refreshed on insert).
            ViewDefImpl.findDefObject("hr.Emp").setProperty("PARTIAL_FAILURE_ALLOWED", null);
            // The same desk object is reused under a new id, so its Emp still lacks an EmpId.
            desk.setDeptId(804);
            container.invoke("processDept", "Create", Arrays.asList(desk, newDept(805, "Dock", "Riga")), control(true));
            // Once its Emp fails, Dept 804 is not committed, while 805 in the same request is.
            assertNull(get(804));
            assertEquals("Dock", get(805).getName());
        } finally {
            ViewDefImpl.findDefObject("hr.Dept").setProperty("PARTIAL_FAILURE_ALLOWED", null);
            ViewDefImpl.findDefObject("hr.Emp").setProperty("PARTIAL_FAILURE_ALLOWED", null);
        }
    }

    @Test
    public void withoutBothPartialFailureSettingsTheFirstFailureFailsTheCall() throws Exception {
        // Allowed by the view but not by the request.
        container.invoke("createDeptBatch", newDept(713, "Ops", "Oslo"));
        assertEquals("25013", failCode("processDeptBatch", "Create",
            Arrays.asList(newDept(714, "Lab", "Rome"), newDept(713, "Ops again", "Oslo")), control(false)));
        // Without partial failure the whole call rolls back, so the good row 714 is not kept.
        assertNull(container.invoke("getDeptBatch", 714));
        // Allowed by the request but not by the view (Dept has no PARTIAL_FAILURE_ALLOWED).
        container.invoke("createDept", newDept(715, "Ops", "Oslo"));
        assertEquals("25013", failCode("processDept", "Create",
            Arrays.asList(newDept(716, "Lab", "Rome"), newDept(715, "Ops again", "Oslo")), control(true)));
        // Likewise 716 is not kept.
        assertNull(get(716));
    }

    @Test
    public void emptyBatchEndsInTheAssertion() throws Exception {
        // An empty list makes processDept return null; the diagnostic logger is expected to report
        // the assertion message.
        List<String> logged = logged("oracle.jbo.common.Diagnostic", () -> {
            assertNull(container.invoke("processDept", "Create", new ArrayList<Dept>(), control(false)));
            return null;
        });
        assertTrue(logged.toString(), logged.contains("Assertion failed: no request to process!"));
    }

    @Test
    public void processChangeSummaryCreatesUpdatesAndDeletes() throws Exception {
        Dept plant = newDept(720, "Plant", "Oslo");
        addEmp(plant, 7201, "Ida", "3000");
        addEmp(plant, 7202, "Jon", "3100");
        container.invoke("createDept", plant);
        container.invoke("createDept", newDept(721, "Depot", "Turku"));

        // The change summary records only what happens between beginLogging and endLogging, so
        // both existing Depts are added to the data object before logging begins.
        ProcessData data = (ProcessData)helperContext().getDataFactory().create(ProcessData.class);
        Dept kept = get(720);
        data.getValue().add(kept);
        data.getValue().add(get(721));
        data.getChangeSummary().beginLogging();
        // Logged changes: Loc of 720 edited, its second Emp 7202 removed, Emp 7203 added, Dept 721
        // removed, and new Dept 722 added.
        kept.setLoc("Bergen");
        kept.getEmp().remove(1);
        addEmp(kept, 7203, "Kai", "2900");
        data.getValue().remove(1);
        data.getValue().add(newDept(722, "Yard", "Riga"));
        data.getChangeSummary().endLogging();

        ProcessData result = (ProcessData)container.invoke("processCSDept", data, control(false));
        // Two values remain after the changes, 720 and 722, and the stored rows reflect every
        // logged change.
        assertEquals(2, result.getValue().size());
        Dept fetched = get(720);
        assertEquals("Bergen", fetched.getLoc());
        assertEquals(2, fetched.getEmp().size());
        assertEquals(Integer.valueOf(7201), fetched.getEmp().get(0).getEmpId());
        assertEquals(Integer.valueOf(7203), fetched.getEmp().get(1).getEmpId());
        assertNull(get(721));
        assertEquals("Yard", get(722).getName());
    }

    @Test
    public void changeSummaryFailsWhenTheRowChangedSinceTheOldValues() throws Exception {
        container.invoke("createDept", newDept(723, "Plant", "Oslo"));
        ProcessData data = (ProcessData)helperContext().getDataFactory().create(ProcessData.class);
        Dept stale = get(723);
        // With Version unset, the test relies on the change summary's old values: old Loc Oslo
        // against the stored Rome.
        stale.unset("Version");
        data.getValue().add(stale);
        Dept other = newDept(723, "Plant", "Rome");
        // Another update moves 723 to Rome before logging starts, so the logged old value is out
        // of date.
        container.invoke("updateDept", other);
        data.getChangeSummary().beginLogging();
        stale.setLoc("Bergen");
        data.getChangeSummary().endLogging();

        assertEquals("25014", failCode("processCSDept", data, control(false)));
        // The failed call must leave the other update's value in place.
        assertEquals("Rome", get(723).getLoc());
    }

    @Test
    public void warningsOfTheModuleComeBackAsMessagesWithDetails() throws Exception {
        Probe.warn = true;
        try {
            // Dept 730 is created, then updated, then merged through the single-Dept batch
            // methods, with the warning added at the start of each call.
            for (String method : new String[] { "createDeptBatch", "updateDeptBatch", "mergeDeptBatch" }) {
                DeptResult result = (DeptResult)container.invoke(method, newDept(730, "Ops " + method, "Oslo"));
                assertEquals("Ops " + method, ((Dept)result.getValue().get(0)).getName());
                assertEquals(method, 1, result.getMessage().size());
                ServiceMessage message = (ServiceMessage)result.getMessage().get(0);
                assertEquals("HR-1", message.getCode());
                assertEquals("WARNING", message.getSeverity());
                assertEquals("HR-2", ((ServiceMessage)message.getDetail().get(0)).getCode());
            }
            // Delete returns no values, yet the module warning still comes back as the one
            // message.
            DeptResult none = (DeptResult)container.invoke("processDeptBatch", "Delete",
                Arrays.asList(newDept(730, null, null)), control(true));
            assertTrue(none.getValue().isEmpty());
            assertEquals(1, none.getMessage().size());
        } finally {
            Probe.warn = false;
        }
        // Checked after the flag is reset: the delete above took effect.
        assertNull(container.invoke("getDeptBatch", 730));
    }
}
