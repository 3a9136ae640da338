/*
 * Stand-in for the service thread context: only the members the service layer calls.
 */
package oracle.jbo.common.service;

import oracle.adf.share.ADFContext;

import org.eclipse.persistence.sdo.helper.SDOHelperContext;

public class ServiceADFContext extends ADFContext {
    public static final String SERVICE_CONTEXT_DELEGATE = "oracle.jbo.server.svc.serviceContextDelegate";

    private SessionInfo sessionInfo = new SessionInfo();
    private SDOHelperContext sdoHelperContext;

    /** The delegate class named by the system property, or null. */
    public static String getServiceContextDelegateClassName() {
        return System.getProperty(SERVICE_CONTEXT_DELEGATE);
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    public void setSessionInfo(SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    /** Sets a session option, creating the session info when there is none. */
    public void setSessionOption(String name, Object value) {
        if (sessionInfo == null) {
            sessionInfo = new SessionInfo();
        }
        sessionInfo.setSessionOption(name, value);
    }

    public SDOHelperContext getSDOHelperContext() {
        return sdoHelperContext;
    }

    public void setSDOHelperContext(SDOHelperContext helperContext) {
        sdoHelperContext = helperContext;
    }
}
