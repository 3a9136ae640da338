/*
 * Stand-in for the view row implementation: only the members the service layer calls.
 */
package oracle.jbo.server;

import java.util.List;

import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.ViewObject;

public class ViewRowImpl implements Row {
    public Object getAttribute(String name) {
        throw new UnsupportedOperationException("engine");
    }

    public int getAttributeIndexOf(String name) {
        throw new UnsupportedOperationException("engine");
    }

    public void setAttribute(int index, Object value) {
        throw new UnsupportedOperationException("engine");
    }

    public void setAttributeValues(List names, List values) {
        throw new UnsupportedOperationException("engine");
    }

    public Key getKey() {
        throw new UnsupportedOperationException("engine");
    }

    public void setNewRowState(byte state) {
        throw new UnsupportedOperationException("engine");
    }

    public void validate() {
        throw new UnsupportedOperationException("engine");
    }

    public boolean isDead() {
        throw new UnsupportedOperationException("engine");
    }

    public void remove() {
        throw new UnsupportedOperationException("engine");
    }

    public EntityImpl[] getEntities() {
        throw new UnsupportedOperationException("engine");
    }

    public ViewDefImpl getViewDef() {
        throw new UnsupportedOperationException("engine");
    }

    public ViewObject getViewObject() {
        throw new UnsupportedOperationException("engine");
    }

    public RowSet getRowSet() {
        throw new UnsupportedOperationException("engine");
    }

    public RowSet findOrCreateViewLinkAccessorRS(String accessorName) {
        throw new UnsupportedOperationException("engine");
    }
}
