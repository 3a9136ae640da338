/*
 * Stand-in for the framework exception handler interface: only the members the service layer calls.
 */
package oracle.jbo;

public interface JboExceptionHandler {
    /** Receives a warning raised on the module. */
    void handleWarning(JboWarning warning);
}
