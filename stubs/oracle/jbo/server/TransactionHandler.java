/*
 * Stand-in for the framework transaction handler interface: only the members the service layer calls.
 */
package oracle.jbo.server;

import java.sql.Connection;

public interface TransactionHandler {
    void handleCommit(Connection conn, boolean autoStart);

    void handleRollback(Connection conn, boolean autoStart);
}
