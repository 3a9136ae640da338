/*
 * Stand-in for the service exception handler: only the members the service layer calls.
 */
package oracle.jbo.service.errors;

import java.util.ArrayList;

import oracle.jbo.JboExceptionHandler;
import oracle.jbo.JboWarning;

public class ServiceJboExceptionHandler implements JboExceptionHandler {
    private final ArrayList warnings = new ArrayList();

    /** Collects the warning for the current call. */
    public void handleWarning(JboWarning warning) {
        warnings.add(warning);
    }

    /** The warnings collected so far, in the order they came. */
    public ArrayList getWarnings() {
        return warnings;
    }
}
