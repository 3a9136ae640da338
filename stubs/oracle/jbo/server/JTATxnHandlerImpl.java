/*
 * Stand-in for the JTA transaction handler: only the members the service layer calls.
 */
package oracle.jbo.server;

import java.sql.Connection;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.naming.NamingException;
import javax.transaction.Synchronization;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;
import javax.transaction.xa.XAException;

import org.apache.geronimo.transaction.manager.TransactionManagerImpl;

public class JTATxnHandlerImpl implements JTATransactionHandler, Synchronization {
    private static TransactionManager transactionManager;
    private static final Map<Transaction, String> TRANSACTION_IDS = new WeakHashMap<Transaction, String>();

    /** The one JTA transaction manager of the process. */
    public static synchronized TransactionManager getTransactionManager() throws NamingException {
        if (transactionManager == null) {
            try {
                transactionManager = new TransactionManagerImpl();
            } catch (XAException e) {
                NamingException ne = new NamingException(e.getMessage());
                ne.setRootCause(e);
                throw ne;
            }
        }
        return transactionManager;
    }

    /** A string id, the same for every call with one transaction; null for none. */
    public static String getTransactionId(Transaction txn) {
        if (txn == null) {
            return null;
        }
        synchronized (TRANSACTION_IDS) {
            return TRANSACTION_IDS.computeIfAbsent(txn, t -> "jta-" + UUID.randomUUID());
        }
    }

    public void beforeCompletion() {
        throw new UnsupportedOperationException("engine");
    }

    public void afterCompletion(int status) {
        throw new UnsupportedOperationException("engine");
    }

    public void commit() {
        throw new UnsupportedOperationException("engine");
    }

    public DBTransaction getDBTransaction() {
        throw new UnsupportedOperationException("engine");
    }

    public void handleCommit(Connection conn, boolean autoStart) {
        throw new UnsupportedOperationException("engine");
    }

    public void handleRollback(Connection conn, boolean autoStart) {
        throw new UnsupportedOperationException("engine");
    }

    public void handleOpen(Connection conn) {
        throw new UnsupportedOperationException("engine");
    }

    public void doRegister() {
        throw new UnsupportedOperationException("engine");
    }

    public boolean isInTransaction() {
        throw new UnsupportedOperationException("engine");
    }
}
