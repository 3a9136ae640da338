/*
 * Exercises the service's transaction handling around a JTA TransactionManager. The tests cover
 * rollback-only and warning-triggered rollbacks, disconnect and reconnect of the pooled module at
 * commit, calls with no global transaction, and a root module committing outside JTA. Modules and
 * cookies are looked up by session id in the pool named POOL, and several tests end by asserting
 * that the module or the cookie is gone. Recorder captures each call's ServiceCookieHandler and
 * can add a non-UI warning. Each test that begins a transaction rolls it back if anything throws
 * before commit.
 */
package oracle.jbo.server.svc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.transaction.RollbackException;
import javax.transaction.TransactionManager;

import hr.Dept;
import hr.DeptServiceImpl;
import hr.HrApplication;
import hr.container.DeptServiceStart;
import hr.container.ServiceContainer;

import oracle.jbo.ApplicationModule;
import oracle.jbo.ApplicationPoolSvcMsgContext;
import oracle.jbo.JboWarning;
import oracle.jbo.Row;
import oracle.jbo.ViewObject;
import oracle.jbo.common.ampool.ApplicationPool;
import oracle.jbo.common.ampool.PoolMgr;
import oracle.jbo.common.ampool.SessionCookie;
import oracle.jbo.common.sdo.SDOValueStore;
import oracle.jbo.common.sdo.SDOValueStoreHelper;
import oracle.jbo.common.sdo.ServiceCookieHandler;
import oracle.jbo.server.TransactionHandlerFactory;

import org.eclipse.persistence.sdo.SDODataObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static hr.container.DeptServiceStart.newDept;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Transaction edges (rollback, warnings at commit, connection strategy) and calls outside a global transaction. */
public class ServiceTransactionEdgesTest {
    private static final String POOL = "hr.DeptAMLocal";
    private static ServiceContainer container;
    private static TransactionManager tm;

    /** Records each call's cookie handle; adds a warning to its module when asked. */
    public static class Recorder extends DeptServiceImpl {
        /**
         * Filled in call order, one entry for each call's module; the no-transaction test compares
         * entries 0 and 1.
         */
        final List<ServiceCookieHandler> handles = new ArrayList<ServiceCookieHandler>();
        boolean warn;

        /**
         * Called for each call's module, as the two handles recorded for two calls show; a warning
         * added here is still pending when the transaction commits.
         */
        protected void postApplicationModuleCreate() {
            handles.add(ServiceConfiguration.getServiceCookieHandler(getApplicationModule()));
            if (warn) {
                JboWarning warning = new JboWarning("budget exceeded");
                // The commit is expected to fail because of this non-UI warning, and the
                // RollbackException's cause carries its text.
                warning.setExceptionInNonUIContext(true);
                getApplicationModule().addWarning(warning);
            }
        }
    }

    @BeforeClass
    public static void host() {
        container = HostedService.host(new DeptServiceImpl());
        tm = ServiceContainer.transactionManager();
    }

    @AfterClass
    public static void restore() {
        HostedService.restore();
    }

    private static SessionCookie cookie(String id) {
        // Passes the id as both arguments; a null result means the pool no longer holds that
        // session.
        return ((ApplicationPool)PoolMgr.getInstance().getResourcePool(POOL)).findSessionCookie(id, id);
    }

    @Test
    public void rollbackOnlyReleasesModuleAndCookieKeepingNothing() throws Exception {
        tm.begin();
        String id;
        try {
            container.invoke("createDept", newDept(601, "Gone", "Nowhere"));
            // The current transaction id is also the key for the pool's cookie and module lookups.
            id = JTAHelper.INSTANCE.getCurrentTransactionId();
            assertNotNull(cookie(id));
            // Once the transaction is marked rollback-only, commit throws RollbackException
            // instead of committing.
            tm.setRollbackOnly();
        } catch (Exception e) {
            tm.rollback();
            throw e;
        }
        try {
            tm.commit();
            fail("commit of a rollback-only transaction");
        } catch (RollbackException expected) {
        }
        // After the rollback neither module nor cookie is left under the id, and 601 was never
        // stored.
        assertNull(ServiceConfiguration.getApplicationModule(POOL, id));
        assertNull(cookie(id));
        assertNull(container.invoke("getDept", 601));
    }

    @Test
    public void warningInNonUIContextFailsTheCommit() throws Exception {
        Recorder bean = new Recorder();
        bean.warn = true;
        ServiceContainer warning = new ServiceContainer(bean, () -> "tester", false);
        tm.begin();
        String id;
        try {
            warning.invoke("createDept", newDept(602, "Warned", "Rome"));
            id = JTAHelper.INSTANCE.getCurrentTransactionId();
        } catch (Exception e) {
            tm.rollback();
            throw e;
        }
        try {
            tm.commit();
            fail("commit with a non-UI warning");
        } catch (RollbackException expected) {
            // The commit failure's cause must carry the warning text.
            assertTrue(String.valueOf(expected.getCause()), String.valueOf(expected.getCause()).contains("budget exceeded"));
        }
        // The module is released, and department 602 was never stored.
        assertNull(ServiceConfiguration.getApplicationModule(POOL, id));
        assertNull(container.invoke("getDept", 602));
    }

    @Test
    public void poolDisconnectsAndReconnectsThroughTheStrategy() throws Exception {
        tm.begin();
        ApplicationModule am;
        ServiceSessionImpl session;
        TransactionHandlerFactory factory;
        String id;
        try {
            container.invoke("createDept", newDept(603, "Kept", "Bern"));
            id = JTAHelper.INSTANCE.getCurrentTransactionId();
            am = ServiceConfiguration.getApplicationModule(POOL, id);
            // While the transaction is open, the cookie's message context reports the module as
            // connected.
            assertTrue("reconnect marked the connected transaction",
                       ((ApplicationPoolSvcMsgContext)cookie(id).getMessageContext()).isApplicationModuleConnected());
            session = (ServiceSessionImpl)am.getSession();
            factory = session.getTransactionHandlerFactory();
            // The stored transaction id is removed before commit; afterwards it is expected back
            // under the same id, so commit puts it there again.
            session.getEnvironment().remove(ServiceSessionImpl.SESSION_TRANSACTION_ID);
        } catch (Exception e) {
            tm.rollback();
            throw e;
        }
        tm.commit();
        // After commit the module's transaction is disconnected, the handler factory has been
        // replaced, and the created row can still be read.
        assertFalse(am.getTransaction().isConnected());
        assertEquals(id, session.getEnvironment().get(ServiceSessionImpl.SESSION_TRANSACTION_ID));
        assertNotSame("factory reset", factory, session.getTransactionHandlerFactory());
        assertEquals("Bern", ((Dept)container.invoke("getDept", 603)).getLoc());
    }

    @Test
    public void callsWithoutGlobalTransactionUseAndReleaseOwnModules() throws Exception {
        Recorder bean = new Recorder();
        ServiceContainer local = new ServiceContainer(bean, () -> "tester", false);
        // Each call gets its own module: the two recorded session ids differ, neither handle is in
        // a global transaction, and neither cookie remains in the pool.
        assertEquals("Lima", ((Dept)local.invokeWithoutTransaction("createDept", newDept(604, "Temp", "Lima"))).getLoc());
        assertNull("nothing committed it", local.invokeWithoutTransaction("getDept", 604));
        assertFalse(bean.handles.get(0).getSessionId().equals(bean.handles.get(1).getSessionId()));
        for (ServiceCookieHandler handle : bean.handles) {
            assertFalse(handle.isGlobalTransaction());
            assertNull(cookie(handle.getSessionId()));
        }
    }

    @Test
    public void rootModuleOutsideJTACommitsThroughNonJTAHandler() throws Exception {
        // Taken straight from the configuration and outside any JTA transaction, so its session's
        // factory is expected to produce a ServiceNonJTATxnHandlerImpl.
        ApplicationModule am = ServiceConfiguration.getRootApplicationModule(HrApplication.MODULE, HrApplication.CONFIGURATION);
        String id = ServiceConfiguration.getServiceCookieHandler(am).getSessionId();
        try {
            ServiceSessionImpl session = (ServiceSessionImpl)am.getSession();
            assertTrue(session.getTransactionHandlerFactory().createTransactionHandler() instanceof ServiceNonJTATxnHandlerImpl);
            ViewObject vo = am.findViewObject("Dept");
            Row row = vo.createRow();
            row.setAttributeValues(Arrays.asList("DeptId", "Name", "Loc"), Arrays.asList(605, "Local", "Riga"));
            vo.insertRow(row);
            Dept dept = (Dept)DeptServiceStart.helperContext().getDataFactory().create(Dept.class);
            // Binds the new row to a fresh SDO object; the store is not deep loaded while it is
            // bound, and the commit is expected to detach it.
            SDOValueStoreHelper.INSTANCE.setSDOValueStore(row, null, false, false, dept);
            SDOValueStore store = (SDOValueStore)((SDODataObject)dept)._getCurrentValueStore();
            assertFalse(store.isDeepLoaded());
            am.getTransaction().commit();
            assertTrue("afterCompletion detached the session's stores", store.isDeepLoaded());
            assertEquals("Riga", dept.getLoc());
        } finally {
            // Released in finally so the session is dropped even when an assertion fails; the
            // check below expects its cookie gone.
            ServiceConfiguration.releaseResources(am);
        }
        assertNull(cookie(id));
        // The row committed on the non-JTA path is visible to the hosted container.
        assertEquals("Local", ((Dept)container.invoke("getDept", 605)).getName());
    }
}
