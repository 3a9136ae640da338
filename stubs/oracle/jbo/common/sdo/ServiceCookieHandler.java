/*
 * Stand-in for the service cookie handle of the SDO bridge: only the members the service layer calls.
 */
package oracle.jbo.common.sdo;

public class ServiceCookieHandler {
    private final String poolName;
    private final String applicationId;
    private final String sessionId;
    private final boolean globalTransaction;
    private String packageName;
    private String configName;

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

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }
}
