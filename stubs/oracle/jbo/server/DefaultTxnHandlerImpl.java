/*
 * Stand-in for the local transaction handler: only the members the service layer calls.
 */
package oracle.jbo.server;

import java.sql.Connection;

public class DefaultTxnHandlerImpl implements TransactionHandler {
    public void handleCommit(Connection conn, boolean autoStart) {
        throw new UnsupportedOperationException("engine");
    }

    public void handleRollback(Connection conn, boolean autoStart) {
        throw new UnsupportedOperationException("engine");
    }
}
