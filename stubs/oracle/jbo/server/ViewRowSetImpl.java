/*
 * Stand-in for the view row set implementation: only the members the service layer calls. A row set
 * holds the rows of its view object whose filter attributes equal its filter values and that meet
 * the view object's applied criteria.
 */
package oracle.jbo.server;

import java.util.Arrays;
import java.util.List;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSet;

public class ViewRowSetImpl implements RowSet {
    private final ViewObjectImpl vo;
    private final String[] filterAttrs;
    private final Object[] filterValues;
    private List<ViewRowImpl> rows;
    private AttributeDef[] keyAttrs;
    private List<Key> keys;
    private int current = -1;

    ViewRowSetImpl(ViewObjectImpl vo, String[] filterAttrs, Object[] filterValues) {
        this.vo = vo;
        this.filterAttrs = filterAttrs;
        this.filterValues = filterValues;
    }

    private List<ViewRowImpl> rows() {
        if (rows == null) {
            rows = vo.getTransactionImpl().query(vo, filterAttrs, filterValues);
            if (keyAttrs != null) {
                rows.removeIf(r -> !keys.contains(r.keyOf(keyAttrs)));
            }
            rows.removeIf(r -> !vo.qualifies(r));
            current = -1;
        }
        return rows;
    }

    /** Drops the rows held, so the next read queries again. */
    void reset() {
        rows = null;
        current = -1;
    }

    /** Runs the query again and moves to the first row; null when there is none. */
    public Row first() {
        rows = null;
        current = rows().isEmpty() ? -1 : 0;
        return current < 0 ? null : rows.get(0);
    }

    public boolean hasNext() {
        return current + 1 < rows().size();
    }

    public Row next() {
        return hasNext() ? rows().get(++current) : null;
    }

    /** A new row with the filter values set, not yet inserted. */
    public Row createRow() {
        ViewRowImpl row = new ViewRowImpl(vo, this, null);
        if (filterAttrs != null) {
            for (int i = 0; i < filterAttrs.length; i++) {
                row.setAttribute(filterAttrs[i], filterValues[i]);
            }
        }
        return row;
    }

    /** A new row with the initial values, then the filter values, set. */
    public Row createAndInitRow(AttributeList initValues) {
        ViewRowImpl row = new ViewRowImpl(vo, this, null);
        String[] names = initValues.getAttributeNames();
        for (int i = 0; i < names.length; i++) {
            row.setAttribute(names[i], initValues.getAttribute(i));
        }
        if (filterAttrs != null) {
            for (int i = 0; i < filterAttrs.length; i++) {
                row.setAttribute(filterAttrs[i], filterValues[i]);
            }
        }
        return row;
    }

    /** Adds the new row to the transaction and to this row set, read before, so the row is in it once. */
    public void insertRow(Row row) {
        rows();
        vo.getTransactionImpl().insert((ViewRowImpl)row);
        rows.add(++current, (ViewRowImpl)row);
    }

    /** Limits the row set to the rows whose attributes keyAttrDefs have one of the keys, and reads them now. */
    public void preFetchRowsByKeys(AttributeDef[] keyAttrDefs, Key[] keys, Row parentRow) {
        this.keyAttrs = keyAttrDefs;
        this.keys = Arrays.asList(keys);
        rows = null;
        rows();
    }

    /** The rows this row set has fetched. */
    public QueryCollection getQueryCollection() {
        return new QueryCollection(rows());
    }

    public ViewObjectImpl getViewObject() {
        return vo;
    }
}
