/*
 * Stand-in for the metadata persistence transaction: only the members the service layer calls.
 * Saved and deleted documents are kept until the session flushes its changes.
 */
package oracle.mds.persistence;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.mds.core.MDSSession;

import org.w3c.dom.Document;

public class PTransaction {
    private final MDSSession session;
    /** Pending contents by storage name; null deletes the document. */
    private final Map<String, Document> pending = new LinkedHashMap<String, Document>();

    public PTransaction(MDSSession session) {
        this.session = session;
    }

    public PContext getPContext() {
        return new PContext(session);
    }

    /** Saves new content for the document; without overwrite an existing document is an error. */
    public void saveDocument(PDocument document, boolean overwrite, Document content) {
        String storage = document.getStorageName();
        if (!overwrite && session.getMDSInstance().getFile(storage).exists()) {
            throw new IllegalStateException("Document exists: " + storage);
        }
        pending.put(storage, content);
    }

    /** Deletes the document this session writes for the given one. */
    public void deleteDocument(PDocument document) {
        pending.put(document.getStorageName(), null);
    }

    /** Writes the pending changes to the store's files. */
    public void flush() {
        try {
            for (Map.Entry<String, Document> change : pending.entrySet()) {
                File file = session.getMDSInstance().getFile(change.getKey());
                if (change.getValue() == null) {
                    file.delete();
                } else {
                    file.getParentFile().mkdirs();
                    TransformerFactory.newInstance().newTransformer()
                        .transform(new DOMSource(change.getValue()), new StreamResult(file));
                }
            }
            pending.clear();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot write metadata changes", e);
        }
    }
}
