/*
 * Stand-in for the framework diagnostics: only the members the service layer calls.
 */
package oracle.jbo.common;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Diagnostic {
    private static final Logger LOG = Logger.getLogger("oracle.jbo.common.Diagnostic");
    private static volatile boolean stopOnAssert;

    /** Diagnostics are on when the logger is at FINE. */
    public static boolean isOn() {
        return LOG.isLoggable(Level.FINE);
    }

    public static void println(String message) {
        LOG.fine(message);
    }

    public static void printStackTrace(Throwable t) {
        LOG.log(Level.FINE, t.getMessage(), t);
    }

    public static void setStopOnAssert(boolean stop) {
        stopOnAssert = stop;
    }

    /** A failed assertion is logged and, with stop-on-assert, thrown as an error. */
    public static void ASSERT(boolean condition, String message) {
        if (!condition) {
            LOG.severe("Assertion failed: " + message);
            if (stopOnAssert) {
                throw new AssertionError(message);
            }
        }
    }
}
