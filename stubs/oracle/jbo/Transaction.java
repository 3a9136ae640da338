/*
 * Stand-in for the framework transaction interface: only the members the service layer calls.
 */
package oracle.jbo;

public interface Transaction {
    void postChanges();
    void commit();
    void rollback();
    boolean isConnected();
    void setBundledExceptionMode(boolean mode);
    void disconnect(boolean retainState);
}
