/*
 * Stand-in for the metadata persistence transaction: only the members the service layer calls.
 */
package oracle.mds.persistence;

import org.w3c.dom.Document;

public class PTransaction {
    public PContext getPContext() {
        throw new UnsupportedOperationException("upgrade");
    }

    public void saveDocument(PDocument document, boolean overwrite, Document content) {
        throw new UnsupportedOperationException("upgrade");
    }
}
