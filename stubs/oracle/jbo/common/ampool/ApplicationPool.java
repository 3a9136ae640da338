/*
 * Stand-in for the application module pool: only the members the service layer calls. Each session
 * cookie keeps its module between uses; a removed cookie's module is discarded.
 */
package oracle.jbo.common.ampool;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.SessionImpl;

public class ApplicationPool {
    /** The property naming the session class of the pool's modules. */
    public static final String SESSION_CLASS = "SessionClass";

    private final String name;
    private final ApplicationModuleDefImpl def;
    private final Properties props;
    private final Map<String, SessionCookie> cookies = new HashMap<String, SessionCookie>();
    private DefaultConnectionStrategy connectionStrategy = new DefaultConnectionStrategy();

    ApplicationPool(String name, ApplicationModuleDefImpl def, Properties props) {
        this.name = name;
        this.def = def;
        this.props = props == null ? new Properties() : props;
    }

    public String getName() {
        return name;
    }

    public void setConnectionStrategy(DefaultConnectionStrategy strategy) {
        connectionStrategy = strategy;
    }

    DefaultConnectionStrategy getConnectionStrategy() {
        return connectionStrategy;
    }

    public synchronized SessionCookie findOrCreateSessionCookie(String applicationId, String sessionId, Properties props) {
        return cookies.computeIfAbsent(applicationId + "/" + sessionId,
                                       k -> new SessionCookie(this, applicationId, sessionId, props));
    }

    public synchronized SessionCookie findSessionCookie(String applicationId, String sessionId) {
        return cookies.get(applicationId + "/" + sessionId);
    }

    /** Forgets the cookie; a module it still holds is released first. */
    public void removeSessionCookie(SessionCookie cookie) {
        cookie.releaseApplicationModule(1);
        synchronized (this) {
            cookies.remove(cookie.getApplicationId() + "/" + cookie.getSessionId());
        }
    }

    /** A new module of the pool's definition in a new session of the class the properties name. */
    ApplicationModule createApplicationModule(Properties cookieProps) {
        String sessionClass = cookieProps != null && cookieProps.getProperty(SESSION_CLASS) != null
            ? cookieProps.getProperty(SESSION_CLASS) : props.getProperty(SESSION_CLASS, SessionImpl.class.getName());
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            SessionImpl session = (SessionImpl)Class.forName(sessionClass, true, loader).getConstructor().newInstance();
            return ApplicationModuleImpl.create(def, session);
        } catch (ReflectiveOperationException e) {
            throw new JboException(e);
        }
    }
}
