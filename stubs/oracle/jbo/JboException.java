/*
 * Stand-in for the framework base exception: only the members the service layer calls.
 */
package oracle.jbo;

import java.util.ArrayList;
import java.util.List;

public class JboException extends RuntimeException {
    private String errorCode;
    private Object[] errorParameters;
    private final List<Throwable> exceptions = new ArrayList<Throwable>();

    public JboException(String message) {
        super(message);
    }

    public JboException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }

    public JboException(String message, String errorCode, Object[] params) {
        super(message);
        this.errorCode = errorCode;
        this.errorParameters = params;
    }

    /** Builds the message from the bundle entry of the code. */
    public JboException(Class bundleClass, String errorCode, Object[] params) {
        this(oracle.jbo.common.CommonMessageBundle.format(errorCode, params), errorCode, params);
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Object[] getErrorParameters() {
        return errorParameters;
    }

    /** The nested exceptions added to this one. */
    public Throwable[] getExceptions() {
        return exceptions.toArray(new Throwable[0]);
    }

    public void addToExceptions(Throwable t) {
        exceptions.add(t);
    }
}
