/*
 * Stand-in for the pool message context: only the members the service layer calls.
 */
package oracle.jbo;

public class ApplicationPoolSvcMsgContext {
    private boolean applicationModuleConnected;

    public boolean isApplicationModuleConnected() {
        return applicationModuleConnected;
    }

    public void setApplicationModuleConnected(boolean connected) {
        applicationModuleConnected = connected;
    }
}
