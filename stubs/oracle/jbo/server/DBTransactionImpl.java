/*
 * Stand-in for the transaction implementation: only the members the service layer calls.
 */
package oracle.jbo.server;

import oracle.jbo.ApplicationModule;

public class DBTransactionImpl implements DBTransaction {
    public boolean isDirty() {
        throw new UnsupportedOperationException("engine");
    }

    public void postChanges() {
        throw new UnsupportedOperationException("engine");
    }

    public void commit() {
        throw new UnsupportedOperationException("engine");
    }

    public void rollback() {
        throw new UnsupportedOperationException("engine");
    }

    public boolean isConnected() {
        throw new UnsupportedOperationException("engine");
    }

    public void setBundledExceptionMode(boolean mode) {
        throw new UnsupportedOperationException("engine");
    }

    public void disconnect(boolean retainState) {
        throw new UnsupportedOperationException("engine");
    }

    public boolean isForceDeferValidation() {
        throw new UnsupportedOperationException("engine");
    }

    public void setForceDeferValidation(boolean force) {
        throw new UnsupportedOperationException("engine");
    }

    public void doAfterCommit() {
        throw new UnsupportedOperationException("engine");
    }

    public void doValidatePostChanges() {
        throw new UnsupportedOperationException("engine");
    }

    public ApplicationModule getRootApplicationModule() {
        throw new UnsupportedOperationException("engine");
    }
}
