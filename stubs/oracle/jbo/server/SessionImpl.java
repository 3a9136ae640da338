/*
 * Stand-in for the session implementation: only the members the service layer calls.
 */
package oracle.jbo.server;

import java.util.Hashtable;

import oracle.jbo.Session;

public class SessionImpl implements Session {
    private final Hashtable userData = new Hashtable();
    private final Hashtable environment = new Hashtable();
    private TransactionHandlerFactory transactionHandlerFactory;

    public Hashtable getUserData() {
        return userData;
    }

    /** The environment the pool hands the session, such as the service transaction id. */
    public Hashtable getEnvironment() {
        return environment;
    }

    /** The factory of the transaction handlers of the session's transaction, or null for local ones. */
    public TransactionHandlerFactory getTransactionHandlerFactory() {
        return transactionHandlerFactory;
    }

    public void setTransactionHandlerFactory(TransactionHandlerFactory factory) {
        transactionHandlerFactory = factory;
    }
}
