/*
 * Starts an embedded Jetty server through ServiceWebStart and sends requests to /svc, checking the
 * text each response carries and the log records written while it runs. One handler is attached to
 * both the delegate logger and the filter logger in setUp and collects into a shared list that
 * each test reads. tearDown stops the server, detaches the handler and clears the delegate
 * property, so no test inherits another's configuration.
 */
package oracle.jbo.server.svc;

import hr.web.ServiceWebStart;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import oracle.jbo.common.service.ServiceADFContext;

import org.eclipse.jetty.server.Server;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class ServiceContextFilterTest {
    /**
     * Expected first half of every response body: the request ran under a ServiceADFContext with a
     * binding context present.
     */
    private static final String SEEN = "context=" + ServiceADFContext.class.getName() + " binding=true";
    /**
     * Expected second half: once the request ends, no context is current and the binding was
     * released.
     */
    private static final String AFTER = "after: current=none bindingReleased=true";

    private final Logger delegateLog = Logger.getLogger(DefaultContextDelegateImpl.class.getName());
    private final Logger filterLog = Logger.getLogger(ServiceContextFilter.class.getName());
    /**
     * A copy-on-write list lets records be added while a test streams over it without a
     * concurrent-modification failure.
     */
    private final List<LogRecord> records = new CopyOnWriteArrayList<LogRecord>();
    private final Handler handler = new Handler() {
        public void publish(LogRecord record) {
            records.add(record);
        }

        public void flush() {}

        public void close() {}
    };
    private Server server;

    @Before
    public void setUp() throws Exception {
        // The handler is attached before the server starts, so nothing logged during a request is
        // missed.
        delegateLog.addHandler(handler);
        filterLog.addHandler(handler);
        server = ServiceWebStart.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        delegateLog.removeHandler(handler);
        filterLog.removeHandler(handler);
        System.clearProperty(ServiceADFContext.SERVICE_CONTEXT_DELEGATE);
    }

    private int delegateCalls() {
        // Counts only records from the delegate logger; records from the filter logger are
        // ignored, so the result is the number of delegate log entries.
        return (int)records.stream().filter(r -> r.getLoggerName().equals(delegateLog.getName())).count();
    }

    @Test
    public void metadataRequestsRunTheDelegateAndEveryRequestGetsItsOwnContext() throws Exception {
        System.setProperty(ServiceADFContext.SERVICE_CONTEXT_DELEGATE, DefaultContextDelegateImpl.class.getName());
        // The first three paths are metadata requests and are expected to run the delegate once
        // each; plain /svc and the near miss ?wsdlx are expected to run it zero times, yet every
        // path gets the same fresh context.
        for (String path : new String[] { "/svc?wsdl", "/svc?XSD=a.xsd", "/svc?wsdl=1", "/svc", "/svc?wsdlx" }) {
            // Cleared for each path so the delegate count covers that one request.
            records.clear();
            assertEquals(path, SEEN + " | " + AFTER, ServiceWebStart.get(server, path, false));
            assertEquals(path, path.equals("/svc") || path.endsWith("wsdlx") ? 0 : 1, delegateCalls());
        }
        // With the last argument true, the expected after-state changes from none to previous: the
        // context current before the request must be put back.
        assertEquals(SEEN + " | after: current=previous bindingReleased=true", ServiceWebStart.get(server, "/svc?wsdl", true));
    }

    @Test
    public void delegateThatCannotBeLoadedIsLoggedAndRequestAnswered() throws Exception {
        // A class name that cannot be loaded; the request must still be answered normally while a
        // WARNING carrying the ClassNotFoundException is logged.
        System.setProperty(ServiceADFContext.SERVICE_CONTEXT_DELEGATE, "hr.web.NoSuchDelegate");
        assertEquals(SEEN + " | " + AFTER, ServiceWebStart.get(server, "/svc?wsdl", false));
        assertTrue(records.stream().anyMatch(r -> r.getLevel() == Level.WARNING
                                             && r.getThrown() instanceof ClassNotFoundException));
    }
}
