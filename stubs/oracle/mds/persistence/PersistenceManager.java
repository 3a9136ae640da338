/*
 * Stand-in for the metadata persistence manager: only the members the service layer calls.
 */
package oracle.mds.persistence;

import oracle.mds.naming.DocumentName;

public class PersistenceManager {
    public PDocument getDocument(PContext context, DocumentName name) {
        throw new UnsupportedOperationException("upgrade");
    }
}
