/*
 * Stand-in for the framework transaction handler factory: only the members the service layer calls.
 */
package oracle.jbo.server;

public interface TransactionHandlerFactory {
    TransactionHandler createTransactionHandler();
}
