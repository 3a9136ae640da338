/*
 * Stand-in for the service cookie handle of the SDO bridge: only the members the service layer calls.
 */
package oracle.jbo.common.sdo;

public class ServiceCookieHandler {
    public ServiceCookieHandler(String poolName, String applicationId, String sessionId, boolean globalTransaction) {
        throw new UnsupportedOperationException("engine");
    }

    public String getPoolName() {
        throw new UnsupportedOperationException("engine");
    }

    public String getApplicationId() {
        throw new UnsupportedOperationException("engine");
    }

    public String getSessionId() {
        throw new UnsupportedOperationException("engine");
    }

    public boolean isGlobalTransaction() {
        throw new UnsupportedOperationException("engine");
    }

    public void setPackageName(String packageName) {
        throw new UnsupportedOperationException("engine");
    }

    public void setConfigName(String configName) {
        throw new UnsupportedOperationException("engine");
    }
}
