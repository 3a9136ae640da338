/*
 * Stand-in for the pool connection strategy: only the members the service layer calls.
 */
package oracle.jbo.common.ampool;

import oracle.jbo.ApplicationModule;

public class DefaultConnectionStrategy {
    /** Disconnects the module's transaction, keeping its changes only when asked. */
    public void disconnect(ApplicationModule applicationModule, boolean retainState, SessionCookie cookie) {
        applicationModule.getTransaction().disconnect(retainState);
    }

    /** Records the module as connected once its transaction is. */
    public void reconnect(ApplicationModule applicationModule, SessionCookie cookie, EnvInfoProvider envInfo) {
        // Unlike the framework strategy, which connects the transaction, this only records one
        // already connected.
        if (applicationModule.getTransaction().isConnected()) {
            ((oracle.jbo.ApplicationPoolSvcMsgContext)cookie.getMessageContext()).setApplicationModuleConnected(true);
        }
    }
}
