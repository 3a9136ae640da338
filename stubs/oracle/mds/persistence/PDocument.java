/*
 * Stand-in for a persisted metadata document: only the members the service layer calls.
 */
package oracle.mds.persistence;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.mds.core.MDSSession;
import oracle.mds.naming.DocumentName;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class PDocument {
    private final MDSSession session;
    private final DocumentName name;

    /** A document of the session by name; it need not exist in the store yet. */
    public PDocument(MDSSession session, DocumentName name) {
        this.session = session;
        this.name = name;
    }

    /** The document the session writes for this one. */
    String getStorageName() {
        return session.getStorageName(name.getAbsoluteName());
    }

    /** The stored content; the caller closes its byte stream. */
    public InputSource read() {
        File file = session.getMDSInstance().getFile(session.getReadName(name.getAbsoluteName()));
        try {
            InputSource source = new InputSource(new FileInputStream(file));
            source.setSystemId(file.toURI().toString());
            return source;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The stored content parsed, namespace aware. */
    public Document readXML() {
        InputSource source = read();
        try (InputStream in = source.getByteStream()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(source);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot parse " + name.getAbsoluteName(), e);
        }
    }
}
