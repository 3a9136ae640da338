/*
 * Stand-in for the session implementation: only the members the service layer calls.
 */
package oracle.jbo.server;

import java.util.Hashtable;

import oracle.jbo.Session;

public class SessionImpl implements Session {
    public Hashtable getUserData() {
        throw new UnsupportedOperationException("engine");
    }

    public Hashtable getEnvironment() {
        throw new UnsupportedOperationException("engine");
    }

    public TransactionHandlerFactory getTransactionHandlerFactory() {
        throw new UnsupportedOperationException("engine");
    }

    public void setTransactionHandlerFactory(TransactionHandlerFactory factory) {
        throw new UnsupportedOperationException("engine");
    }
}
