/*
 * Stand-in for the view object implementation: only the members the service layer calls. Its rows
 * are the rows of its definition that the module's transaction sees.
 */
package oracle.jbo.server;

import java.util.Collection;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;
import oracle.jbo.common.sdo.SDOHelper;

public class ViewObjectImpl implements ViewObject {
    private final String name;
    private final ViewDefImpl def;
    private final ApplicationModuleImpl am;
    private final ViewRowSetImpl defaultRowSet;
    private boolean throwOnListBindingMismatch;
    private String[] selectedAttributes;

    ViewObjectImpl(String name, ViewDefImpl def, ApplicationModuleImpl am) {
        this.name = name;
        this.def = def;
        this.am = am;
        this.defaultRowSet = new ViewRowSetImpl(this, null, null);
    }

    public String getName() {
        return name;
    }

    public String getDefFullName() {
        return def.getFullName();
    }

    public ViewDefImpl getViewDef() {
        return def;
    }

    public ApplicationModuleImpl getApplicationModule() {
        return am;
    }

    DBTransactionImpl getTransactionImpl() {
        return am.getDBTransactionImpl();
    }

    public Object getProperty(String name) {
        return def.getProperty(name, null);
    }

    public int getAttributeIndexOf(String name) {
        return def.getAttributeIndexOf(name);
    }

    public AttributeDef getAttributeDef(int index) {
        return def.getAttributeDef(index);
    }

    public AttributeDef[] getKeyAttributeDefs() {
        return def.getKeyAttributeDefs();
    }

    /** The row with that key, key values converted to the key attribute types; null when none. */
    public Row findByKey(Key key) {
        AttributeDef[] keyDefs = def.getKeyAttributeDefs();
        Object[] values = key.getKeyValues();
        if (values.length != keyDefs.length) {
            return null;
        }
        for (int i = 0; i < values.length; i++) {
            values[i] = SDOHelper.INSTANCE.convertToBC4JValue(keyDefs[i].getJavaType(), values[i], keyDefs[i]);
        }
        return getTransactionImpl().findByKey(this, new Key(values));
    }

    public VariableValueManager ensureVariableManager() {
        throw new UnsupportedOperationException("find");
    }

    public byte getAccessMode() {
        throw new UnsupportedOperationException("find");
    }

    public void setAccessMode(byte mode) {
        throw new UnsupportedOperationException("find");
    }

    public void setWhereClause(String whereClause) {
        throw new UnsupportedOperationException("find");
    }

    public void setWhereClauseParams(Object[] params) {
        throw new UnsupportedOperationException("find");
    }

    public Row first() {
        return defaultRowSet.first();
    }

    public boolean hasNext() {
        return defaultRowSet.hasNext();
    }

    public Row next() {
        return defaultRowSet.next();
    }

    public Row createRow() {
        return defaultRowSet.createRow();
    }

    public Row createAndInitRow(AttributeList initValues) {
        return defaultRowSet.createAndInitRow(initValues);
    }

    public void insertRow(Row row) {
        defaultRowSet.insertRow(row);
    }

    public RowSet createRowSet(String name) {
        return new ViewRowSetImpl(this, null, null);
    }

    /** The row finders of the definition. */
    public Collection<RowFinder> getAllRowFinders() {
        return def.getRowFinders();
    }

    public ViewCriteria getViewCriteria(String name) {
        throw new UnsupportedOperationException("find");
    }

    /** Makes list binding mismatches fail instead of being dropped. */
    public void setThrowOnListBindingMismatch(boolean flag) {
        throwOnListBindingMismatch = flag;
    }

    /** The attributes a find selected, or null for all. */
    public String[] getSelectedAttributes() {
        return selectedAttributes;
    }

    public void setSelectedAttributes(String[] names) {
        selectedAttributes = names;
    }
}
