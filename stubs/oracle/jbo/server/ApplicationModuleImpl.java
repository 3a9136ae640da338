/*
 * Stand-in for the application module implementation: only the members the service layer calls.
 */
package oracle.jbo.server;

import oracle.jbo.ApplicationModule;
import oracle.jbo.JboExceptionHandler;
import oracle.jbo.JboWarning;
import oracle.jbo.Session;
import oracle.jbo.Transaction;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;

public class ApplicationModuleImpl implements ApplicationModule {
    public Session getSession() {
        throw new UnsupportedOperationException("engine");
    }

    public Transaction getTransaction() {
        throw new UnsupportedOperationException("engine");
    }

    public JboExceptionHandler getExceptionHandler() {
        throw new UnsupportedOperationException("engine");
    }

    public void setExceptionHandler(JboExceptionHandler handler) {
        throw new UnsupportedOperationException("engine");
    }

    public ViewObject findViewObject(String name) {
        throw new UnsupportedOperationException("engine");
    }

    public ViewObject createViewObject(String name, String defFullName) {
        throw new UnsupportedOperationException("engine");
    }

    public ViewLink createViewLink(String name, String viewLinkDefName, ViewObject master, ViewObject detail) {
        throw new UnsupportedOperationException("engine");
    }

    public void addWarning(JboWarning warning) {
        throw new UnsupportedOperationException("engine");
    }

    public ApplicationModuleDefImpl getApplicationModuleDef() {
        throw new UnsupportedOperationException("engine");
    }

    public ViewObject[] getViewObjects() {
        throw new UnsupportedOperationException("engine");
    }

    public ViewObject createViewObjectForDef(String name, ViewDefImpl def) {
        throw new UnsupportedOperationException("engine");
    }

    public void setProperty(String name, Object value) {
        throw new UnsupportedOperationException("engine");
    }
}
