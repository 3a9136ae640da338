/*
 * Stand-in for the metadata customization query: only the members the service layer calls.
 */
package oracle.mds.query;

import java.util.Iterator;

public class CustQuery {
    public Iterator<CustResult> execute() {
        throw new UnsupportedOperationException("upgrade");
    }

    public void close() {
        throw new UnsupportedOperationException("upgrade");
    }
}
