/*
 * Stand-in for the application module pool: only the members the service layer calls.
 */
package oracle.jbo.common.ampool;

import java.util.Properties;

public class ApplicationPool {
    public String getName() {
        throw new UnsupportedOperationException("engine");
    }

    public void setConnectionStrategy(DefaultConnectionStrategy strategy) {
        throw new UnsupportedOperationException("engine");
    }

    public SessionCookie findOrCreateSessionCookie(String applicationId, String sessionId, Properties props) {
        throw new UnsupportedOperationException("engine");
    }

    public SessionCookie findSessionCookie(String applicationId, String sessionId) {
        throw new UnsupportedOperationException("engine");
    }

    public void removeSessionCookie(SessionCookie cookie) {
        throw new UnsupportedOperationException("engine");
    }
}
