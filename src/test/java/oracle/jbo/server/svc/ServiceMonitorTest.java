package oracle.jbo.server.svc;

import java.util.HashSet;
import java.util.Set;

import javax.transaction.TransactionManager;

import hr.DeptServiceImpl;
import hr.container.ServiceContainer;

import oracle.jbo.common.sdo.SDOValueStore;

import org.eclipse.persistence.sdo.SDODataObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static hr.container.DeptServiceStart.newDept;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The service monitor drops sessions left idle past the timeout, run after run, on a daemon thread. */
public class ServiceMonitorTest {
    private static ServiceContainer container;

    @BeforeClass
    public static void host() {
        container = HostedService.host(new DeptServiceImpl());
    }

    @AfterClass
    public static void restore() {
        HostedService.restore();
        // The timeout is a system property, so it is cleared to keep later tests on the default.
        System.clearProperty(SDOValueStore.SESSION_TIMEOUT);
    }

    private static boolean droppedWithin(SDOValueStore store, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Polls every 20 ms until the store is dropped or the deadline passes, then reads the
        // state once more.
        while (!store.isDeepLoaded() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return store.isDeepLoaded();
    }

    @Test
    public void idleSessionIsDroppedByTheRepeatingMonitor() throws Exception {
        // A 1000 ms timeout is set before the monitor is created.
        System.setProperty(SDOValueStore.SESSION_TIMEOUT, "1000");
        TransactionManager tm = ServiceContainer.transactionManager();
        tm.begin();
        try {
            // The result of a call in a transaction left open stays bound to its row until dropped.
            Object dept = container.invoke("createDept", newDept(606, "Idle", "Oslo"));
            SDOValueStore store = (SDOValueStore)((SDODataObject)dept)._getCurrentValueStore();
            // The first run comes before the timeout, so only a run it scheduled can drop the session.
            new ServiceMonitorManager(50).createServiceMonitor();
            // 300 ms is well under the 1000 ms timeout, so the session must still be bound.
            Thread.sleep(300);
            assertFalse("kept before the timeout", store.isDeepLoaded());
            assertTrue("dropped after the timeout", droppedWithin(store, 5000));
        } finally {
            // The open transaction is rolled back whatever happens, so it cannot outlast the test.
            tm.rollback();
        }
    }

    @Test
    public void monitorThreadDoesNotKeepTheProcessAlive() {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        new ServiceMonitorManager(60000).createServiceMonitor();
        // Threads started here are found as the difference between two snapshots, so a thread
        // started meanwhile by anything else is checked too.
        Set<Thread> started = new HashSet<>(Thread.getAllStackTraces().keySet());
        started.removeAll(before);
        assertFalse("a timer thread started", started.isEmpty());
        for (Thread thread : started) {
            assertTrue(thread.getName(), thread.isDaemon());
        }
    }
}
