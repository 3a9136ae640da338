/*
 * Stand-in for the local transaction handler: only the members the service layer calls.
 */
package oracle.jbo.server;

import java.sql.Connection;

public class DefaultTxnHandlerImpl implements TransactionHandler {
    private DBTransactionImpl transaction;

    void setDBTransaction(DBTransactionImpl transaction) {
        this.transaction = transaction;
    }

    /** Makes the transaction's posted changes visible to all. */
    public void handleCommit(Connection conn, boolean autoStart) {
        // The connection is ignored here, while the framework commits it.
        transaction.commitPosted();
    }

    /** Drops what the transaction has not committed. */
    public void handleRollback(Connection conn, boolean autoStart) {
        transaction.dropChanges();
    }
}
