/*
 * Stand-in for the framework JTA transaction handler interface: only the members the service layer calls.
 */
package oracle.jbo.server;

public interface JTATransactionHandler extends TransactionHandler {
    /** Registers the handler with the current global transaction. */
    void doRegister();

    boolean isInTransaction();
}
