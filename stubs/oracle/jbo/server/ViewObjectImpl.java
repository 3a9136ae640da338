/*
 * Stand-in for the view object implementation: only the members the service layer calls.
 */
package oracle.jbo.server;

import java.util.Collection;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;

public class ViewObjectImpl implements ViewObject {
    public String getName() {
        throw new UnsupportedOperationException("engine");
    }

    public String getDefFullName() {
        throw new UnsupportedOperationException("engine");
    }

    public Object getProperty(String name) {
        throw new UnsupportedOperationException("engine");
    }

    public int getAttributeIndexOf(String name) {
        throw new UnsupportedOperationException("engine");
    }

    public AttributeDef getAttributeDef(int index) {
        throw new UnsupportedOperationException("engine");
    }

    public AttributeDef[] getKeyAttributeDefs() {
        throw new UnsupportedOperationException("engine");
    }

    public VariableValueManager ensureVariableManager() {
        throw new UnsupportedOperationException("engine");
    }

    public byte getAccessMode() {
        throw new UnsupportedOperationException("engine");
    }

    public void setAccessMode(byte mode) {
        throw new UnsupportedOperationException("engine");
    }

    public void setWhereClause(String whereClause) {
        throw new UnsupportedOperationException("engine");
    }

    public void setWhereClauseParams(Object[] params) {
        throw new UnsupportedOperationException("engine");
    }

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

    public RowSet createRowSet(String name) {
        throw new UnsupportedOperationException("engine");
    }

    public Collection<RowFinder> getAllRowFinders() {
        throw new UnsupportedOperationException("engine");
    }

    public ViewCriteria getViewCriteria(String name) {
        throw new UnsupportedOperationException("engine");
    }

    public void setThrowOnListBindingMismatch(boolean flag) {
        throw new UnsupportedOperationException("engine");
    }
}
