/*
 * Stand-in for the pool connection strategy: only the members the service layer calls.
 */
package oracle.jbo.common.ampool;

import oracle.jbo.ApplicationModule;

public class DefaultConnectionStrategy {
    public void disconnect(ApplicationModule applicationModule, boolean retainState, SessionCookie cookie) {
        throw new UnsupportedOperationException("engine");
    }

    public void reconnect(ApplicationModule applicationModule, SessionCookie cookie, EnvInfoProvider envInfo) {
        throw new UnsupportedOperationException("engine");
    }
}
