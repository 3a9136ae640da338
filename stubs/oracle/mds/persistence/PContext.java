/*
 * Stand-in for the metadata persistence context: only the members the service layer calls.
 */
package oracle.mds.persistence;

import oracle.mds.core.MDSSession;

public class PContext {
    private final MDSSession session;

    PContext(MDSSession session) {
        this.session = session;
    }

    /** The session this context works in. */
    public MDSSession getSession() {
        return session;
    }
}
