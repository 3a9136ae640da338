/*
 * Stand-in for the view row implementation: only the members the service layer calls. A row holds
 * its values, its last posted values and its state in the module's transaction.
 */
package oracle.jbo.server;

import java.util.List;

import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.ViewObject;
import oracle.jbo.common.CommonMessageBundle;
import oracle.jbo.common.sdo.SDOHelper;

public class ViewRowImpl implements Row {
    static final byte NEW = 0;
    static final byte UNMODIFIED = 1;
    static final byte MODIFIED = 2;
    static final byte DELETED = 3;
    static final byte DEAD = 4;

    private final ViewObjectImpl vo;
    private final ViewRowSetImpl rowSet;
    private final Object[] values;
    private Object[] postedValues;
    private byte state;

    /** A new row when values is null; else a row read with those values. */
    ViewRowImpl(ViewObjectImpl vo, ViewRowSetImpl rowSet, Object[] values) {
        this.vo = vo;
        this.rowSet = rowSet;
        int size = vo.getViewDef().getAttributeDefs().length;
        this.values = new Object[size];
        if (values != null) {
            System.arraycopy(values, 0, this.values, 0, Math.min(size, values.length));
            postedValues = this.values.clone();
        }
        state = values == null ? NEW : UNMODIFIED;
    }

    /** The value of a stored attribute; for an accessor, the rows its view link reaches. */
    public Object getAttribute(String name) {
        int index = getAttributeIndexOf(name);
        if (index < 0) {
            throw new JboException(CommonMessageBundle.class, "25002", new Object[] { name, "Attribute" });
        }
        ViewLinkDefImpl link = ((ViewAttributeDefImpl)vo.getViewDef().getAttributeDef(index)).findViewLinkDefImpl();
        return link == null ? values[index] : findOrCreateViewLinkAccessorRS(name);
    }

    public int getAttributeIndexOf(String name) {
        return vo.getViewDef().getAttributeIndexOf(name);
    }

    /** Sets a stored attribute, converted to its Java type; the row becomes changed. */
    public void setAttribute(int index, Object value) {
        AttributeDefImpl attr = (AttributeDefImpl)vo.getViewDef().getAttributeDef(index);
        if (attr == null || ((ViewAttributeDefImpl)attr).findViewLinkDefImpl() != null) {
            throw new JboException(CommonMessageBundle.class, "25002", new Object[] { index, "Attribute" });
        }
        if (isDead()) {
            throw new JboException(CommonMessageBundle.class, "25020", new Object[] { vo.getName(), getKey() });
        }
        // Only type conversion happens here. Unlike the real row, the stub does not check whether
        // the attribute is updateable and runs no attribute validators.
        values[index] = SDOHelper.INSTANCE.convertToBC4JValue(attr.getJavaType(), value, attr);
        if (state == UNMODIFIED) {
            state = MODIFIED;
        }
        if (state != NEW || isInserted()) {
            vo.getTransactionImpl().changed(this);
        }
    }

    public void setAttribute(String name, Object value) {
        setAttribute(getAttributeIndexOf(name), value);
    }

    public void setAttributeValues(List names, List values) {
        for (int i = 0; i < names.size(); i++) {
            setAttribute((String)names.get(i), values.get(i));
        }
    }

    public Key getKey() {
        AttributeDef[] keys = vo.getViewDef().getKeyAttributeDefs();
        Object[] keyValues = new Object[keys.length];
        for (int i = 0; i < keys.length; i++) {
            keyValues[i] = values[((AttributeDefImpl)keys[i]).getIndex()];
        }
        return new Key(keyValues);
    }

    /** The values of those attributes as a key. */
    public Key keyOf(AttributeDef[] attrs) {
        Object[] keyValues = new Object[attrs.length];
        for (int i = 0; i < attrs.length; i++) {
            keyValues[i] = values[((AttributeDefImpl)attrs[i]).getIndex()];
        }
        return new Key(keyValues);
    }

    /**
     * Only a new row has a new-row state: -1 (initialized) takes it out of the transaction's
     * inserts, so it is not posted; NEW puts an initialized row back in. Other rows, and other
     * states, leave the row as it is.
     */
    public void setNewRowState(byte state) {
        if (this.state == NEW) {
            if (state == -1) {
                vo.getTransactionImpl().forget(this);
            } else if (state == NEW && !isInserted()) {
                vo.getTransactionImpl().insert(this);
            }
        }
    }

    /** Sets a stored attribute, converted to its Java type, without making the row changed. */
    public void populateAttribute(int index, Object value) {
        AttributeDefImpl attr = (AttributeDefImpl)vo.getViewDef().getAttributeDef(index);
        values[index] = SDOHelper.INSTANCE.convertToBC4JValue(attr.getJavaType(), value, attr);
    }

    /** Fails with the first mandatory attribute that has no value. */
    public void validate() {
        // Only the mandatory check is made here. The real row also runs the attribute and entity
        // validation rules.
        for (AttributeDef a : vo.getViewDef().getAttributeDefs()) {
            if (((AttributeDefImpl)a).isMandatory() && values[((AttributeDefImpl)a).getIndex()] == null) {
                throw new JboException(CommonMessageBundle.class, "27014", new Object[] { vo.getName(), a.getName() });
            }
        }
    }

    public boolean isDead() {
        return state == DEAD;
    }

    /** Marks the row removed; a new row that was never posted is simply dropped. */
    public void remove() {
        if (state == NEW) {
            vo.getTransactionImpl().forget(this);
            state = DEAD;
        } else if (state != DEAD) {
            state = DELETED;
            vo.getTransactionImpl().changed(this);
        }
    }

    /** The one entity of this row: its refresh undoes changes back to the last posted values. */
    public EntityImpl[] getEntities() {
        // A real row returns the entity objects it is based on, one per entity usage. This stub
        // wraps the row itself in a new EntityImpl at each call.
        return new EntityImpl[] { new EntityImpl(this) };
    }

    public ViewDefImpl getViewDef() {
        return vo.getViewDef();
    }

    public ViewObject getViewObject() {
        return vo;
    }

    ViewObjectImpl getViewObjectImpl() {
        return vo;
    }

    public RowSet getRowSet() {
        return rowSet;
    }

    /**
     * The destination rows of the accessor's view link, in the module's view object named
     * "source_accessor"; a new row set at each read, so it gives the current rows from the first.
     */
    public RowSet findOrCreateViewLinkAccessorRS(String accessorName) {
        ViewLinkDefImpl link = vo.getViewDef().findAccessorLink(accessorName);
        if (link == null) {
            throw new JboException(CommonMessageBundle.class, "25002", new Object[] { accessorName, "ViewLink" });
        }
        return link.createRowSet(this, accessorViewObject(vo, link));
    }

    /** The view object that holds the destination rows of a view link followed from vo. */
    public static ViewObjectImpl accessorViewObject(ViewObjectImpl vo, ViewLinkDefImpl link) {
        return vo.getApplicationModule().findOrCreateViewObject(vo.getViewDef().getName() + "_" + link.getAccessorName(),
                                                                link.getDestinationOwner());
    }

    byte getState() {
        return state;
    }

    void setState(byte state) {
        this.state = state;
    }

    private boolean isInserted() {
        return vo.getTransactionImpl().isInserted(this);
    }

    Object[] values() {
        return values.clone();
    }

    /** The values are now the posted ones. */
    void posted() {
        postedValues = values.clone();
        state = UNMODIFIED;
    }

    /**
     * Back to the last posted values; a row never posted dies, as does a row new in this
     * transaction, whose posted insert is taken back.
     */
    void refresh() {
        if (postedValues == null) {
            remove();
        } else {
            System.arraycopy(postedValues, 0, values, 0, values.length);
            state = vo.getTransactionImpl().takeBackInsert(this) ? DEAD : UNMODIFIED;
        }
    }

    /** Assigns the next number to each refreshed-on-insert attribute still null. */
    void assignRefreshedOnInsert() {
        for (AttributeDef a : vo.getViewDef().getAttributeDefs()) {
            AttributeDefImpl attr = (AttributeDefImpl)a;
            if (attr.isRefreshedOnInsert() && values[attr.getIndex()] == null) {
                values[attr.getIndex()] = SDOHelper.INSTANCE.convertToBC4JValue(attr.getJavaType(),
                    vo.getViewDef().nextValue(attr.getIndex()), attr);
            }
        }
    }

    /** Sets each history-version attribute: 1 on a new row, one more on a changed row. */
    void advanceHistoryVersion() {
        for (AttributeDef a : vo.getViewDef().getAttributeDefs()) {
            AttributeDefImpl attr = (AttributeDefImpl)a;
            if (attr.isHistoryVersion() && (state == NEW || state == MODIFIED)) {
                Object v = values[attr.getIndex()];
                long next = state == NEW || !(v instanceof Number) ? 1 : ((Number)v).longValue() + 1;
                values[attr.getIndex()] = SDOHelper.INSTANCE.convertToBC4JValue(attr.getJavaType(), next, attr);
            }
        }
    }

    boolean matches(String[] attrs, Object[] expected) {
        if (attrs != null) {
            for (int i = 0; i < attrs.length; i++) {
                Object v = values[getAttributeIndexOf(attrs[i])];
                if (v == null ? expected[i] != null : !v.equals(expected[i])) {
                    return false;
                }
            }
        }
        return true;
    }
}
