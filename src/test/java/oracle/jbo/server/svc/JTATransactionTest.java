/*
 * Hosts DeptServiceImpl in the container and checks that calls inside a transaction the test
 * begins itself, which invoke joins instead of starting its own, share one application module from
 * pool hr.DeptAMLocal keyed by the transaction id. Rollback must discard a create, and commit must
 * make it visible and release the module.
 */
package oracle.jbo.server.svc;

import javax.transaction.TransactionManager;

import hr.Dept;
import hr.DeptServiceImpl;
import hr.container.ServiceContainer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static hr.container.DeptServiceStart.newDept;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** One module per JTA transaction, committed at completion or rolled back, then released. */
public class JTATransactionTest {
    /**
     * Pool name passed with a transaction id to ServiceConfiguration.getApplicationModule.
     */
    private static final String POOL = "hr.DeptAMLocal";
    private static ServiceContainer container;
    private static TransactionManager tm;

    @BeforeClass
    public static void host() {
        container = HostedService.host(new DeptServiceImpl());
        tm = ServiceContainer.transactionManager();
    }

    @AfterClass
    public static void restore() {
        HostedService.restore();
    }

    @Test
    public void rolledBackCreateLeavesNothing() throws Exception {
        tm.begin();
        try {
            container.invoke("createDept", newDept(301, "Gone", "Nowhere"));
        } finally {
            tm.rollback();
        }
        assertNull(container.invoke("getDept", 301));
    }

    @Test
    public void callsInOneTransactionShareTheModuleUntilCommit() throws Exception {
        tm.begin();
        String id;
        try {
            container.invoke("createDept", newDept(302, "Ops", "Lund"));
            // The id is read while the transaction is still active; after commit it is the key
            // that must find nothing.
            id = JTAHelper.INSTANCE.getCurrentTransactionId();
            Object module = ServiceConfiguration.getApplicationModule(POOL, id);
            assertNotNull(module);
            assertEquals("Ops", ((Dept)container.invoke("getDept", 302)).getName());
            assertSame(module, ServiceConfiguration.getApplicationModule(POOL, id));

            // While suspended, invoke sees no transaction and begins its own, whose module cannot
            // see the uncommitted row 302.
            javax.transaction.Transaction txn = tm.suspend();
            assertNull("not visible before commit", container.invoke("getDept", 302));
            tm.resume(txn);
        } catch (Exception e) {
            tm.rollback();
            throw e;
        }
        tm.commit();
        // Completion releases the module, so the old id now finds none.
        assertNull("released at completion", ServiceConfiguration.getApplicationModule(POOL, id));
        assertEquals("Lund", ((Dept)container.invoke("getDept", 302)).getLoc());
    }
}
