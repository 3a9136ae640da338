/*
 * Stand-in for the framework warning: only the members the service layer calls.
 */
package oracle.jbo;

import java.util.ArrayList;
import java.util.List;

public class JboWarning extends RuntimeException {
    private String errorCode;
    private Object[] errorParameters;
    private final List<Object> details = new ArrayList<Object>();
    private boolean exceptionInNonUIContext;

    public JboWarning(String message) {
        super(message);
    }

    public JboWarning(String message, String errorCode, Object[] params) {
        super(message);
        this.errorCode = errorCode;
        this.errorParameters = params;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /** Warnings are of severity 1 (warning). */
    public int getSeverity() {
        return 1;
    }

    public Object[] getDetails() {
        return details.toArray();
    }

    public void addToDetails(Object detail) {
        details.add(detail);
    }

    /**
     * Whether the warning was raised where no one can confirm it (outside a UI), which fails the
     * commit; the code that raises the warning says so.
     */
    public boolean isExceptionInNonUIContext() {
        return exceptionInNonUIContext;
    }

    public void setExceptionInNonUIContext(boolean nonUIContext) {
        exceptionInNonUIContext = nonUIContext;
    }
}
