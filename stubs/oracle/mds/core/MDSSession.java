/*
 * Stand-in for the metadata store session: only the members the service layer calls.
 * A session with a customization layer keeps its changes of a base document in that layer's
 * customization document and reads that customization when it exists; customization documents
 * themselves are read and written as they are. Without a layer it sees base documents only.
 */
package oracle.mds.core;

import oracle.mds.persistence.PTransaction;
import oracle.mds.persistence.PersistenceManager;

public class MDSSession {
    private final MDSInstance mds;
    private final SessionOptions options;
    private final PTransaction transaction = new PTransaction(this);
    private final PersistenceManager persistenceManager = new PersistenceManager(this);

    MDSSession(MDSInstance mds, SessionOptions options) {
        this.mds = mds;
        this.options = options;
    }

    public MDSInstance getMDSInstance() {
        return mds;
    }

    public PTransaction getPTransaction() {
        return transaction;
    }

    public PersistenceManager getPersistenceManager() {
        return persistenceManager;
    }

    /** The document this session writes for the given name: the layer's customization of a base document. */
    public String getStorageName(String name) {
        String layer = options.getCustConfig() == null ? null : options.getCustConfig().getLayerName();
        if (layer == null || MDSInstance.isCustomization(name)) {
            return name;
        }
        return MDSInstance.getCustomizationName(name, layer);
    }

    /** The document this session reads for the given name: its storage document if present, else the base. */
    public String getReadName(String name) {
        String storage = getStorageName(name);
        return mds.getFile(storage).isFile() ? storage : name;
    }

    /** Writes the documents saved in this session's transaction to the store. */
    public void flushChanges() {
        transaction.flush();
    }
}
