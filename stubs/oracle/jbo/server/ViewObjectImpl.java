/*
 * Stand-in for the view object implementation: only the members the service layer calls. Its rows
 * are the rows of its definition that the module's transaction sees.
 */
package oracle.jbo.server;

import java.util.Collection;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;
import oracle.jbo.common.sdo.SDOHelper;
import oracle.jbo.domain.NullValue;

public class ViewObjectImpl implements ViewObject {
    /** The access mode of a view object whose rows can be read in any order. */
    public static final byte SCROLLABLE = 1;

    private final String name;
    private final ViewDefImpl def;
    private final ApplicationModuleImpl am;
    private final ViewRowSetImpl defaultRowSet;
    private boolean throwOnListBindingMismatch;
    private String[] selectedAttributes;
    private final ViewCriteriaManagerImpl criteriaManager = new ViewCriteriaManagerImpl(this);
    private byte accessMode = SCROLLABLE;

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

    /**
     * The row with that key, key values converted to the key attribute types; null when none. A key
     * with NullValue for its effective-date attributes finds the row effective at the module's date.
     */
    public Row findByKey(Key key) {
        AttributeDef[] keyDefs = def.getKeyAttributeDefs();
        Object[] values = key.getKeyValues();
        if (values.length != keyDefs.length) {
            return null;
        }
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof NullValue && EffectiveDateHelper.isDateEffectiveAttribute((AttributeDefImpl)keyDefs[i])) {
                return EffectiveDateHelper.findEffectiveRow(this, values);
            }
        }
        for (int i = 0; i < values.length; i++) {
            values[i] = SDOHelper.INSTANCE.convertToBC4JValue(keyDefs[i].getJavaType(), values[i], keyDefs[i]);
        }
        return getTransactionImpl().findByKey(this, new Key(values));
    }

    /** The bind variable values of this view object. */
    public VariableValueManager ensureVariableManager() {
        return criteriaManager;
    }

    public byte getAccessMode() {
        return accessMode;
    }

    public void setAccessMode(byte mode) {
        accessMode = mode;
    }

    /** Only null (no where clause): this engine selects rows by view criteria, not by query text. */
    public void setWhereClause(String whereClause) {
        // A real view object adds this text to its SQL query. This stub throws for any clause that
        // is not null.
        if (whereClause != null) {
            throw new JboException("A where clause is not supported by this engine: " + whereClause);
        }
    }

    /** Only null (no where clause parameters), as for setWhereClause. */
    public void setWhereClauseParams(Object[] params) {
        if (params != null) {
            throw new JboException("Where clause parameters are not supported by this engine");
        }
    }

    /** Adds criteria the rows of this view object must meet as well; null removes all applied ones. */
    public void applyViewCriteria(ViewCriteria vc) {
        criteriaManager.apply(vc);
    }

    /** True when the row meets the applied criteria. */
    boolean qualifies(ViewRowImpl row) {
        return criteriaManager.qualifies(row);
    }

    /** Drops the rows the default row set holds, so they are queried again. */
    void resetQuery() {
        defaultRowSet.reset();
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
        // The name is ignored here. A real view object keeps a named row set, so findRowSet can
        // find it again by that name.
        return new ViewRowSetImpl(this, null, null);
    }

    /** The row finders of the definition. */
    public Collection<RowFinder> getAllRowFinders() {
        return def.getRowFinders();
    }

    /** The named view criteria of the definition, or null. */
    public ViewCriteria getViewCriteria(String name) {
        return def.getViewCriteria(name);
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
