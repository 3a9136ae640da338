/*
 * Stand-in for the pool session cookie: only the members the service layer calls.
 */
package oracle.jbo.common.ampool;

import oracle.jbo.ApplicationModule;

public class SessionCookie {
    public String getApplicationId() {
        throw new UnsupportedOperationException("engine");
    }

    public String getSessionId() {
        throw new UnsupportedOperationException("engine");
    }

    public Object getMessageContext() {
        throw new UnsupportedOperationException("engine");
    }

    public void setEnvInfoProvider(EnvInfoProvider envInfo) {
        throw new UnsupportedOperationException("engine");
    }

    public void setEnvironment(String name, Object value) {
        throw new UnsupportedOperationException("engine");
    }

    public ApplicationModule useApplicationModule() {
        throw new UnsupportedOperationException("engine");
    }

    public void releaseApplicationModule(int releaseMode) {
        throw new UnsupportedOperationException("engine");
    }
}
