/*
 * Stand-in for the JTA transaction handler: only the members the service layer calls. Changes are
 * posted before the global transaction completes and made visible, or dropped, by its outcome.
 */
package oracle.jbo.server;

import java.sql.Connection;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.naming.NamingException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;
import javax.transaction.xa.XAException;

import oracle.jbo.JboException;

import org.apache.geronimo.transaction.manager.TransactionManagerImpl;

public class JTATxnHandlerImpl implements JTATransactionHandler, Synchronization {
    private static TransactionManager transactionManager;
    private static final Map<Transaction, String> TRANSACTION_IDS = new WeakHashMap<Transaction, String>();

    private DBTransactionImpl transaction;
    private boolean registered;

    /** The one JTA transaction manager of the process. */
    public static synchronized TransactionManager getTransactionManager() throws NamingException {
        // Here a Geronimo manager is created in the process, while the framework looks the manager
        // up by name, which is where NamingException comes from.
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

    void setDBTransaction(DBTransactionImpl transaction) {
        this.transaction = transaction;
    }

    /** Posts the changes before the global transaction completes. */
    public void beforeCompletion() {
        commit();
    }

    /** Makes the posted changes visible when the global transaction committed; drops them otherwise. */
    public void afterCompletion(int status) {
        registered = false;
        if (transaction != null) {
            if (status == Status.STATUS_COMMITTED) {
                transaction.commitPosted();
            } else {
                transaction.dropChanges();
            }
        }
    }

    /** Posts the changes; they become visible when the global transaction commits. */
    public void commit() {
        transaction.postChanges();
    }

    public DBTransaction getDBTransaction() {
        return transaction;
    }

    /** A local commit inside the global transaction posts the changes; the global one commits them. */
    public void handleCommit(Connection conn, boolean autoStart) {
        transaction.postChanges();
    }

    /** Drops what the transaction has not committed. */
    public void handleRollback(Connection conn, boolean autoStart) {
        transaction.dropChanges();
    }

    /** Registers this handler with the current global transaction. */
    public void doRegister() {
        try {
            getTransactionManager().getTransaction().registerSynchronization(this);
            registered = true;
        } catch (Exception e) {
            throw new JboException(e);
        }
    }

    public boolean isInTransaction() {
        return registered;
    }
}
