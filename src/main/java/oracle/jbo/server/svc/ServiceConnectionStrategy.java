/*
 * Bridges the application pool's connection handling to service sessions. On disconnect it resets
 * the service session's transaction handler factory, stores the cookie's session id in the session
 * environment, and then runs the default disconnect. Reconnect never calls the default reconnect;
 * it only syncs the message context's connected flag.
 */
package oracle.jbo.server.svc;

import java.util.Hashtable;

import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.ApplicationModule;
import oracle.jbo.ApplicationPoolSvcMsgContext;
import oracle.jbo.Session;
import oracle.jbo.Transaction;
import oracle.jbo.common.ampool.DefaultConnectionStrategy;
import oracle.jbo.common.ampool.EnvInfoProvider;
import oracle.jbo.common.ampool.SessionCookie;
import oracle.jbo.server.DBTransactionImpl;
import oracle.jbo.service.errors.ServiceException;

public class ServiceConnectionStrategy extends DefaultConnectionStrategy {
    
    @Override
    public void disconnect(ApplicationModule applicationModule, boolean retainState,
                           SessionCookie cookie) {
        try {
            Transaction tran = applicationModule.getTransaction();
            // Only database-backed transactions get the service session handling; other
            // transaction types go straight to the default disconnect.
            if (tran instanceof DBTransactionImpl) {
                String transactionId = cookie.getSessionId();
                Session session = applicationModule.getSession();
                if (session != null && session instanceof ServiceSessionImpl) {
                    ((ServiceSessionImpl)session).resetTransactionHandlerFactory(transactionId);
                    Hashtable env = ((ServiceSessionImpl)session).getEnvironment();
                    // Keeps in the session environment the same id passed to
                    // resetTransactionHandlerFactory.
                    env.put(ServiceSessionImpl.SESSION_TRANSACTION_ID, transactionId);
                }
            }
            super.disconnect(applicationModule, retainState, cookie);
        } catch (Exception e) {
            ADFLogger.createADFLogger(ServiceConnectionStrategy.class).severe(e);
            throw new ServiceException(e);
        }
    }

    public void reconnect(ApplicationModule applicationModule,
                          SessionCookie cookie, EnvInfoProvider envInfo) {
        // Any message context that is not an ApplicationPoolSvcMsgContext makes this cast throw
        // ClassCastException.
        ApplicationPoolSvcMsgContext ctx = (ApplicationPoolSvcMsgContext)cookie.getMessageContext();
        if (ctx.isApplicationModuleConnected()) {
          // Tx is already connected do nothing!
          return;
        }
        // Sets the flag to true when the transaction is connected but the context flag is not;
        // otherwise it returns without connecting.
        if (applicationModule.getTransaction().isConnected()) {
          ctx.setApplicationModuleConnected(true);
          return;
        }
    }    
}
