/*
 * Stand-in for the metadata persistence manager: only the members the service layer calls.
 */
package oracle.mds.persistence;

import oracle.mds.core.MDSSession;
import oracle.mds.naming.DocumentName;

public class PersistenceManager {
    private final MDSSession session;

    public PersistenceManager(MDSSession session) {
        this.session = session;
    }

    /** The document of that name as the context's session sees it, or null when the store has none. */
    public PDocument getDocument(PContext context, DocumentName name) {
        MDSSession s = context.getSession();
        String absoluteName = name.getAbsoluteName();
        if (!s.getMDSInstance().getFile(s.getReadName(absoluteName)).isFile()) {
            return null;
        }
        return new PDocument(s, name);
    }
}
