/*
 * Calls methods of a Bean by name through ServiceContainer and checks which ADFContext is current
 * inside the call and after it returns. The outer method records its context and the delegate
 * session option, calls inner through the same container, and then replaces its context's
 * SessionInfo and SDO helper context. The second test can then show that a caller which already
 * has a service context gets its own objects back. RecordingDelegate notes each setupSession
 * argument in a static list. Delegate property, binding, ADF context and that list are all reset
 * after each test.
 */
package oracle.jbo.server.svc;

import hr.container.ServiceContainer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.adf.model.BindingContext;
import oracle.adf.share.ADFContext;
import oracle.jbo.common.service.ServiceADFContext;
import oracle.jbo.common.service.SessionInfo;

import org.eclipse.persistence.sdo.helper.SDOHelperContext;
import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.*;

public class ServiceContextInterceptorTest {
    /**
     * Static because the delegate is named by class in a system property, so the test never holds
     * the instance that records into it.
     */
    private static final List<Boolean> SETUPS = new CopyOnWriteArrayList<Boolean>();

    /** A delegate that records each setupSession argument. */
    public static class RecordingDelegate implements ServiceContextDelegate {
        public void setupSession(boolean isAdvertisement) {
            SETUPS.add(isAdvertisement);
        }

        public void restoreSession() {}

        public void endSession() {}
    }

    /** A bean whose outer call makes a nested call through the same container. */
    public static class Bean {
        ServiceContainer container;
        ServiceADFContext outer;
        ServiceADFContext inner;
        Object delegate;

        public void outer() throws Exception {
            outer = (ServiceADFContext)ADFContext.getCurrent();
            // Null when the delegate class could not be loaded, as the second test expects.
            delegate = outer.getSessionInfo().getSessionOption(ServiceContextDelegate.SERVICE_CONTEXT_DELEGATE);
            // A nested call through the same container; the first test expects inner to see the
            // very same context as outer.
            container.invoke("inner");
            // Overwritten only after the nested call, so the second test can tell whether the
            // caller's original SessionInfo and helper context are restored afterwards.
            outer.setSessionInfo(new SessionInfo());
            outer.setSDOHelperContext(new SDOHelperContext());
        }

        public void inner() {
            inner = (ServiceADFContext)ADFContext.getCurrent();
        }
    }

    private final Bean bean = new Bean();

    @After
    public void tearDown() {
        System.clearProperty(ServiceADFContext.SERVICE_CONTEXT_DELEGATE);
        BindingContext.setCurrent(null);
        ADFContext.resetADFContext(null);
        SETUPS.clear();
    }

    private void callOuter() throws Exception {
        // A new container for each call, so the two calls in the first test do not share container
        // state.
        bean.container = new ServiceContainer(bean, null, false);
        bean.container.invoke("outer");
    }

    @Test
    public void callRunsUnderServiceContextAndRestoresTheCallersContext() throws Exception {
        System.setProperty(ServiceADFContext.SERVICE_CONTEXT_DELEGATE, RecordingDelegate.class.getName());
        // The caller starts with a plain ADFContext, not a service one.
        ADFContext.initADFContext(null, null, null, null);
        ADFContext caller = ADFContext.getCurrent();
        BindingContext binding = new BindingContext();
        BindingContext.setCurrent(binding);
        callOuter();
        // A separate service context is created for the call instead of reusing the caller's plain
        // one.
        assertNotSame(caller, bean.outer);
        assertSame(bean.outer, bean.inner);
        // Only one setupSession, with false, even though two container calls ran: the nested call
        // does not set up a session again.
        assertEquals(List.of(false), SETUPS);
        assertTrue(bean.delegate instanceof RecordingDelegate);
        assertTrue(binding.isInitialized());
        // The caller's context is current again once the call returns.
        assertSame(caller, ADFContext.getCurrent());

        // With no context current before the call, none may be left current afterwards.
        ADFContext.resetADFContext(null);
        callOuter();
        assertFalse(ADFContext.hasCurrent());
    }

    @Test
    public void serviceContextCallerGetsItsSessionInfoAndHelperContextBack() throws Exception {
        // An unloadable delegate, so no delegate session option is set.
        System.setProperty(ServiceADFContext.SERVICE_CONTEXT_DELEGATE, "hr.NoSuchDelegate");
        ServiceADFContext caller = new ServiceADFContext();
        SessionInfo info = new SessionInfo();
        SDOHelperContext helperContext = new SDOHelperContext();
        caller.setSessionInfo(info);
        caller.setSDOHelperContext(helperContext);
        caller.setAsCurrent();
        callOuter();
        // A caller already holding a ServiceADFContext has it reused as the call's context.
        assertSame(caller, bean.outer);
        assertSame(caller, ADFContext.getCurrent());
        // Bean.outer replaced both objects, yet the caller's originals are expected back after the
        // call.
        assertSame(info, caller.getSessionInfo());
        assertSame(helperContext, caller.getSDOHelperContext());
        assertNull(bean.delegate);
    }
}
