/*
 * Stand-in for the JTA transaction handler: only the members the service layer calls.
 */
package oracle.jbo.server;

import java.sql.Connection;

import javax.naming.NamingException;
import javax.transaction.Synchronization;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

public class JTATxnHandlerImpl implements JTATransactionHandler, Synchronization {
    public static TransactionManager getTransactionManager() throws NamingException {
        throw new UnsupportedOperationException("engine");
    }

    public static String getTransactionId(Transaction txn) {
        throw new UnsupportedOperationException("engine");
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
