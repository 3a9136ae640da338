/*
 * Stand-in for the service cookie handle of the SDO bridge: only the members the service layer calls.
 */
package oracle.jbo.common.sdo;

public class ServiceCookieHandler {
    private final String poolName;
    private final String applicationId;
    private final String sessionId;
    private final boolean globalTransaction;

    /** The handle of a pool session cookie; global when the module serves a JTA transaction. */
    public ServiceCookieHandler(String poolName, String applicationId, String sessionId, boolean globalTransaction) {
        this.poolName = poolName;
        this.applicationId = applicationId;
        this.sessionId = sessionId;
        this.globalTransaction = globalTransaction;
    }

    public String getPoolName() {
        return poolName;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isGlobalTransaction() {
        return globalTransaction;
    }

    /** The pool's package; nothing here reads it back. */
    public void setPackageName(String packageName) {
    }

    /** The pool's configuration; nothing here reads it back. */
    public void setConfigName(String configName) {
    }
}
