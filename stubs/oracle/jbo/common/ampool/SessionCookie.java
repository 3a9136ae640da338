/*
 * Stand-in for the pool session cookie: only the members the service layer calls.
 */
package oracle.jbo.common.ampool;

import java.util.Hashtable;
import java.util.Properties;

import oracle.jbo.ApplicationModule;
import oracle.jbo.ApplicationPoolSvcMsgContext;
import oracle.jbo.server.DBTransactionImpl;
import oracle.jbo.server.SessionImpl;

public class SessionCookie {
    private final ApplicationPool pool;
    private final String applicationId;
    private final String sessionId;
    private final Properties props;
    private final Hashtable environment = new Hashtable();
    private final ApplicationPoolSvcMsgContext messageContext = new ApplicationPoolSvcMsgContext();
    private EnvInfoProvider envInfoProvider;
    private ApplicationModule module;
    private boolean inUse;

    SessionCookie(ApplicationPool pool, String applicationId, String sessionId, Properties props) {
        this.pool = pool;
        this.applicationId = applicationId;
        this.sessionId = sessionId;
        this.props = props;
        if (props != null) {
            environment.putAll(props);
        }
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** The pool's message context of this cookie. */
    public Object getMessageContext() {
        return messageContext;
    }

    public void setEnvInfoProvider(EnvInfoProvider envInfo) {
        envInfoProvider = envInfo;
    }

    /** An entry of the environment handed to the module's session. */
    public void setEnvironment(String name, Object value) {
        environment.put(name, value);
    }

    /**
     * The cookie's module, created on first use; the session gets the cookie's environment, the
     * strategy reconnects it and its transaction joins the current global transaction.
     */
    public synchronized ApplicationModule useApplicationModule() {
        if (module == null) {
            module = pool.createApplicationModule(props);
        }
        if (!inUse) {
            ((SessionImpl)module.getSession()).getEnvironment().putAll(environment);
            pool.getConnectionStrategy().reconnect(module, this, envInfoProvider);
            ((DBTransactionImpl)module.getTransaction()).join();
            inUse = true;
        }
        return module;
    }

    /** Hands the module back: the strategy disconnects it, without its state (mode 1). */
    public synchronized void releaseApplicationModule(int releaseMode) {
        if (module != null && inUse) {
            inUse = false;
            pool.getConnectionStrategy().disconnect(module, releaseMode != 1, this);
            messageContext.setApplicationModuleConnected(false);
        }
    }
}
