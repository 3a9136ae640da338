/*
 * Stand-in for the query collection: only the members the service layer calls.
 */
package oracle.jbo.server;

import java.util.List;

import oracle.jbo.Row;

public class QueryCollection {
    private final List<? extends Row> rows;

    /** The fetched rows of a row set, as the row set holds them. */
    QueryCollection(List<? extends Row> rows) {
        this.rows = rows;
    }

    /** The row at that position, or null when there is none. */
    public Row get(int index) {
        return index >= 0 && index < rows.size() ? rows.get(index) : null;
    }

    public int indexOf(Object row) {
        return rows.indexOf(row);
    }
}
