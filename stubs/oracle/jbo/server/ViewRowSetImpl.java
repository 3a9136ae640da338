/*
 * Stand-in for the view row set implementation: only the members the service layer calls.
 */
package oracle.jbo.server;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSet;

public class ViewRowSetImpl implements RowSet {
    public Row first() {
        throw new UnsupportedOperationException("engine");
    }

    public boolean hasNext() {
        throw new UnsupportedOperationException("engine");
    }

    public Row next() {
        throw new UnsupportedOperationException("engine");
    }

    public Row createRow() {
        throw new UnsupportedOperationException("engine");
    }

    public Row createAndInitRow(AttributeList initValues) {
        throw new UnsupportedOperationException("engine");
    }

    public void insertRow(Row row) {
        throw new UnsupportedOperationException("engine");
    }

    public void preFetchRowsByKeys(AttributeDef[] keyAttrDefs, Key[] keys, Row parentRow) {
        throw new UnsupportedOperationException("engine");
    }

    public QueryCollection getQueryCollection() {
        throw new UnsupportedOperationException("engine");
    }
}
