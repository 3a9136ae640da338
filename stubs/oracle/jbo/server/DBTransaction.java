/*
 * Stand-in for the framework database transaction interface: only the members the service layer calls.
 */
package oracle.jbo.server;

import oracle.jbo.Transaction;

public interface DBTransaction extends Transaction {
    boolean isDirty();
}
