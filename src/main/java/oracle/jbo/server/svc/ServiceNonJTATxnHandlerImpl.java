/*
 * Local, non-JTA transaction handler that brackets each superclass commit and rollback with SDO
 * value store calls keyed by the transaction id: a refresh before and a completion notice after.
 * The inTransaction flag changes only through the constructor and the setter.
 */
package oracle.jbo.server.svc;

import java.sql.Connection;

import oracle.jbo.common.sdo.SDOValueStore;
import oracle.jbo.server.DefaultTxnHandlerImpl;

/** 
 * Non-JTA local transaction handler
 */

public class ServiceNonJTATxnHandlerImpl extends DefaultTxnHandlerImpl 
{

  private boolean inTransaction = false;
  private String transactionId=null;

  public ServiceNonJTATxnHandlerImpl(String txnId, boolean inTransaction){
    this.inTransaction = inTransaction;
    transactionId=txnId;
  }
  
  public void setInTransaction(boolean inTransaction) {
    this.inTransaction = inTransaction;
  }
  public boolean isInTransaction() {
    return inTransaction;
  }
  
  public void handleCommit(Connection conn, boolean autoStart) 
  {
    // With no finally block, afterCompletion is skipped if the superclass commit throws.
    beforeCompletion();
    super.handleCommit(conn, autoStart);
    afterCompletion();
  }

  public void handleRollback(Connection conn, boolean autoStart) 
  {
    // Same bracketing as commit, and afterCompletion is likewise skipped if the rollback throws.
    beforeCompletion();
    super.handleRollback(conn, autoStart);
    afterCompletion();    
  }
  private void beforeCompletion()
  {
        SDOValueStore.refershAfterPostChanges(transactionId);
  }
  public void afterCompletion()
  {
    SDOValueStore.afterCompletion(transactionId);
  }
}
