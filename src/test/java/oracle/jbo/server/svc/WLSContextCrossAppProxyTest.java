/*
 * Checks WLSContextCrossAppProxy.makeProxy. A proxy made while a given Subject, context class
 * loader and pushed naming Context are current carries all three to calls made later on another
 * thread, and leaves that thread as it was afterwards. makeProxyAs sets up the three around proxy
 * creation and undoes them in reverse order. A checked exception thrown by the implementation
 * reaches the caller as a ServiceException.
 */
package oracle.jbo.server.svc;

import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.security.auth.Subject;

import oracle.jbo.service.errors.ServiceException;

import org.junit.After;
import org.junit.Test;

import weblogic.jndi.factories.java.javaURLContextFactory;

import static org.junit.Assert.*;

public class WLSContextCrossAppProxyTest {
    /**
     * A single worker thread, so the proxy's call runs on a thread that never held the captured
     * context; tearDown stops it.
     */
    private final ExecutorService otherThread = Executors.newSingleThreadExecutor();

    @After
    public void tearDown() {
        otherThread.shutdownNow();
    }

    @SuppressWarnings("unchecked")
    private static <T> T makeProxyAs(Subject subject, ClassLoader loader, Context naming, T impl) {
        Thread thread = Thread.currentThread();
        ClassLoader saved = thread.getContextClassLoader();
        // The loader and the naming context are set before Subject.doAs creates the proxy, so all
        // three are current at creation; the finally pops the context first, then restores the
        // loader.
        thread.setContextClassLoader(loader);
        javaURLContextFactory.pushContext(naming);
        try {
            return Subject.doAs(subject, (PrivilegedAction<T>)() ->
                (T)WLSContextCrossAppProxy.makeProxy(Callable.class, (Callable<Object>)impl));
        } finally {
            javaURLContextFactory.popContext();
            thread.setContextClassLoader(saved);
        }
    }

    @Test
    public void callFromAnotherThreadRunsWithTheCapturedContext() throws Exception {
        Subject subject = new Subject();
        ClassLoader loader = new URLClassLoader(new URL[0]);
        Context naming = new InitialContext();
        // The implementation reports what it sees during the call: the context class loader, the
        // Subject of the access control context, and the naming context the factory returns.
        Callable<Object[]> proxy = makeProxyAs(subject, loader, naming, () -> new Object[] {
            Thread.currentThread().getContextClassLoader(), Subject.getSubject(AccessController.getContext()),
            new javaURLContextFactory().getObjectInstance(null, null, null, null) });
        Object[] result = otherThread.submit(() -> {
            ClassLoader own = Thread.currentThread().getContextClassLoader();
            Object[] seen = proxy.call();
            // After the call the worker's own loader must be back and the factory must return no
            // context.
            boolean restored = Thread.currentThread().getContextClassLoader() == own
                && new javaURLContextFactory().getObjectInstance(null, null, null, null) == null;
            return new Object[] { seen[0], seen[1], seen[2], restored };
        }).get();
        assertSame(loader, result[0]);
        assertSame(subject, result[1]);
        assertSame(naming, result[2]);
        assertEquals(Boolean.TRUE, result[3]);
    }

    @Test
    public void exceptionOfTheImplementationReachesTheCallerAsServiceException() throws Exception {
        // A null naming Context is pushed here, since only the exception path matters.
        Callable<Object> proxy = makeProxyAs(new Subject(), getClass().getClassLoader(), null, () -> {
            throw new java.io.IOException("disk gone");
        });
        try {
            proxy.call();
            fail("expected a ServiceException");
        } catch (ServiceException e) {
            // The original IOException must be kept as the cause.
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof java.io.IOException);
        }
    }
}
