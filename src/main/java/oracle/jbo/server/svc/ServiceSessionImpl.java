/*
 * Builds the session's transaction handler factory on first request and caches it in the parent.
 * The module name and transaction id come from the environment only while still null, so they
 * persist across rebuilds. resetTransactionHandlerFactory replaces the id and clears the factory,
 * so the next getter call rebuilds it with that id.
 */
package oracle.jbo.server.svc;

import java.util.Hashtable;

import oracle.jbo.server.SessionImpl;
import oracle.jbo.server.TransactionHandlerFactory;

/*
 * Session implementation that lazily creates its own TransactionHandlerFactory
 * from the application module name and transaction id found in the session environment.
 */
public class ServiceSessionImpl extends SessionImpl {

  public static final String SESSION_APPMODULE_NAME="service.session.appmodule.name";
  public static final String SESSION_TRANSACTION_ID="service.session.transaction.id";
  
  private String applicationModuleName = null;
  private String transactionId = null;
  
  public ServiceSessionImpl() {
    super();
    // Clears any factory set by the parent constructor, so the first getTransactionHandlerFactory
    // call builds a service factory.
    super.setTransactionHandlerFactory(null);
  }

  public TransactionHandlerFactory getTransactionHandlerFactory() {
    // Locking on the session stops two threads from both seeing null and installing different
    // factories.
    synchronized (this) {
      TransactionHandlerFactory txnHandlerFactory =   super.getTransactionHandlerFactory();
      if (txnHandlerFactory == null) {
        Hashtable env = super.getEnvironment();
        if (applicationModuleName == null){
          applicationModuleName = (String)env.get(SESSION_APPMODULE_NAME);
        }
        if (transactionId == null){
          transactionId = (String)env.get(SESSION_TRANSACTION_ID);
        }
        txnHandlerFactory = new ServiceConfiguration.ServiceJTATrnHandlerFactory(applicationModuleName,transactionId);
        setTransactionHandlerFactory(txnHandlerFactory);
      }
      return txnHandlerFactory;
    }
  }

  public void resetTransactionHandlerFactory(String transactionId){
    this.transactionId = transactionId;
    super.setTransactionHandlerFactory(null);
  }

}
