/*
 * Stand-in for the query collection: only the members the service layer calls.
 */
package oracle.jbo.server;

import oracle.jbo.Row;

public class QueryCollection {
    public Row get(int index) {
        throw new UnsupportedOperationException("write");
    }

    public int indexOf(Object row) {
        throw new UnsupportedOperationException("write");
    }
}
