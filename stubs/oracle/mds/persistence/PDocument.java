/*
 * Stand-in for a persisted metadata document: only the members the service layer calls.
 */
package oracle.mds.persistence;

import org.xml.sax.InputSource;

public class PDocument {
    public InputSource read() {
        throw new UnsupportedOperationException("upgrade");
    }
}
