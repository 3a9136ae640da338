/*
 * Stand-in for the metadata store instance: only the members the service layer calls.
 */
package oracle.mds.core;

public class MDSInstance {
    public static MDSInstance getInstance() {
        throw new UnsupportedOperationException("upgrade");
    }

    public SessionOptions getDefaultSessionOptions() {
        throw new UnsupportedOperationException("upgrade");
    }

    public MDSSession createSession(SessionOptions options) {
        throw new UnsupportedOperationException("upgrade");
    }
}
