/*
 * Stand-in for the session bean base class: only the members the service layer calls.
 */
package oracle.jbo.server.ejb;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public abstract class SessionBeanImpl implements SessionBean {
    private SessionContext sessionContext;

    public void setSessionContext(SessionContext ctx) {
        sessionContext = ctx;
    }

    public SessionContext getSessionContext() {
        return sessionContext;
    }

    public void ejbRemove() {
        sessionContext = null;
    }

    public void ejbActivate() {
    }

    public void ejbPassivate() {
    }

    /** The full name of the application module definition the bean serves. */
    protected abstract String getApplicationModuleDefName();

    /** The configuration name of that module. */
    protected abstract String getConfigurationName();

    /** Hook run after a module is acquired for a call. */
    protected void postApplicationModuleCreate() {
    }
}
