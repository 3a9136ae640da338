/*
 * Stand-in for the metadata store session: only the members the service layer calls.
 */
package oracle.mds.core;

import oracle.mds.persistence.PTransaction;
import oracle.mds.persistence.PersistenceManager;

public class MDSSession {
    public PTransaction getPTransaction() {
        throw new UnsupportedOperationException("upgrade");
    }

    public PersistenceManager getPersistenceManager() {
        throw new UnsupportedOperationException("upgrade");
    }

    public void flushChanges() {
        throw new UnsupportedOperationException("upgrade");
    }
}
