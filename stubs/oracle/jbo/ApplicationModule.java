/*
 * Stand-in for the framework application module interface: only the members the service layer calls.
 */
package oracle.jbo;

public interface ApplicationModule {
    /** The session this module runs in. */
    Session getSession();
    /** The module's transaction. */
    Transaction getTransaction();
    JboExceptionHandler getExceptionHandler();
    void setExceptionHandler(JboExceptionHandler handler);
    /** Finds a view object usage by name, or null. */
    ViewObject findViewObject(String name);
    /** Creates a view object usage of the named definition. */
    ViewObject createViewObject(String name, String defFullName);
    /** Links two view objects through the named view link definition. */
    ViewLink createViewLink(String name, String viewLinkDefName, ViewObject master, ViewObject detail);
    /** Hands a warning to the module's exception handler. */
    void addWarning(JboWarning warning);
}
