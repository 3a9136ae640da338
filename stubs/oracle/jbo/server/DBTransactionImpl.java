/*
 * Stand-in for the transaction implementation: only the members the service layer calls. A module's
 * changes stay here: rows changed since the last post, and posted values by definition and key that
 * the commit makes visible to all.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.common.CommonMessageBundle;

public class DBTransactionImpl implements DBTransaction {
    private final ApplicationModuleImpl am;
    private final Set<ViewRowImpl> dirty = new LinkedHashSet<ViewRowImpl>();
    private final List<ViewRowImpl> newRows = new ArrayList<ViewRowImpl>();
    private final Map<ViewDefImpl, Map<Key, ViewRowImpl>> cache = new HashMap<ViewDefImpl, Map<Key, ViewRowImpl>>();
    private final Map<ViewDefImpl, Map<Key, Object[]>> posted = new LinkedHashMap<ViewDefImpl, Map<Key, Object[]>>();
    private TransactionHandler registeredHandler;
    private boolean connected = true;
    private boolean bundledExceptionMode;
    private boolean forceDeferValidation;

    DBTransactionImpl(ApplicationModuleImpl am) {
        this.am = am;
    }

    public boolean isDirty() {
        return !dirty.isEmpty() || !posted.isEmpty();
    }

    /** Validates the changed rows, then posts them, assigning refreshed-on-insert values left null. */
    public void postChanges() {
        join();
        for (ViewRowImpl row : dirty) {
            if (row.getState() != ViewRowImpl.DELETED) {
                row.validate();
            }
        }
        for (ViewRowImpl row : new ArrayList<ViewRowImpl>(dirty)) {
            ViewDefImpl def = row.getViewDef();
            Map<Key, Object[]> defPosted = posted.computeIfAbsent(def, d -> new LinkedHashMap<Key, Object[]>());
            if (row.getState() == ViewRowImpl.NEW) {
                row.assignRefreshedOnInsert();
                Key key = row.getKey();
                newRows.remove(row);
                if (visibleValues(def, key) != null || cached(def, key) != null) {
                    row.setState(ViewRowImpl.DEAD);
                    dirty.remove(row);
                    throw duplicate(def, key);
                }
                cacheOf(def).put(key, row);
            }
            Key key = row.getKey();
            if (row.getState() == ViewRowImpl.DELETED) {
                defPosted.put(key, null);
                cacheOf(def).remove(key);
                row.setState(ViewRowImpl.DEAD);
            } else {
                row.advanceHistoryVersion();
                defPosted.put(key, row.values());
                row.posted();
            }
            dirty.remove(row);
        }
    }

    /** Posts the changes and commits them through the transaction handler. */
    public void commit() {
        postChanges();
        handler().handleCommit(null, false);
    }

    /** Drops what is not committed through the transaction handler. */
    public void rollback() {
        handler().handleRollback(null, false);
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * The mode is only stored here and postChanges never reads it, while the framework in bundled
     * mode gathers validation failures into one exception.
     */
    public void setBundledExceptionMode(boolean mode) {
        bundledExceptionMode = mode;
    }

    /** Without retained state, what is not committed is dropped. */
    public void disconnect(boolean retainState) {
        if (!retainState) {
            dropChanges();
        }
        connected = false;
    }

    public boolean isForceDeferValidation() {
        return forceDeferValidation;
    }

    public void setForceDeferValidation(boolean force) {
        forceDeferValidation = force;
    }

    /** After a commit, rows are read again from the committed tables. */
    public void doAfterCommit() {
        cache.clear();
    }

    /** Validates and posts the pending changes, as postChanges does. */
    public void doValidatePostChanges() {
        postChanges();
    }

    public ApplicationModule getRootApplicationModule() {
        return am;
    }

    /**
     * Connects the transaction and, in a global transaction, registers its JTA handler once
     * (the pool calls this when it hands out the module).
     */
    public void join() {
        connected = true;
        TransactionHandler h = handler();
        if (h instanceof JTATransactionHandler && h != registeredHandler) {
            registeredHandler = h;
            ((JTATransactionHandler)h).doRegister();
        }
    }

    /** The handler the session's factory gives now, bound to this transaction. */
    private TransactionHandler handler() {
        TransactionHandlerFactory factory = ((SessionImpl)am.getSession()).getTransactionHandlerFactory();
        TransactionHandler h = factory == null ? new DefaultTxnHandlerImpl() : factory.createTransactionHandler();
        if (h instanceof DefaultTxnHandlerImpl) {
            ((DefaultTxnHandlerImpl)h).setDBTransaction(this);
        } else if (h instanceof JTATxnHandlerImpl) {
            ((JTATxnHandlerImpl)h).setDBTransaction(this);
        }
        return h;
    }

    /** Makes the posted changes visible to all. */
    void commitPosted() {
        for (Map.Entry<ViewDefImpl, Map<Key, Object[]>> e : posted.entrySet()) {
            e.getKey().apply(e.getValue());
        }
        posted.clear();
    }

    /** Drops all changes not committed; rows are read again from the committed tables. */
    void dropChanges() {
        for (ViewRowImpl row : newRows) {
            row.setState(ViewRowImpl.DEAD);
        }
        for (ViewRowImpl row : dirty) {
            if (row.getState() == ViewRowImpl.NEW) {
                row.setState(ViewRowImpl.DEAD);
            }
        }
        newRows.clear();
        dirty.clear();
        posted.clear();
        cache.clear();
        registeredHandler = null;
    }

    private Map<Key, ViewRowImpl> cacheOf(ViewDefImpl def) {
        return cache.computeIfAbsent(def, d -> new HashMap<Key, ViewRowImpl>());
    }

    private ViewRowImpl cached(ViewDefImpl def, Key key) {
        ViewRowImpl row = cacheOf(def).get(key);
        return row == null || row.isDead() ? null : row;
    }

    /** The values this transaction sees in the store: its posted ones, else the committed ones. */
    private Object[] visibleValues(ViewDefImpl def, Key key) {
        Map<Key, Object[]> defPosted = posted.get(def);
        if (defPosted != null && defPosted.containsKey(key)) {
            Object[] values = defPosted.get(key);
            return values == null ? null : values.clone();
        }
        return def.committedValues(key);
    }

    private JboException duplicate(ViewDefImpl def, Key key) {
        return new JboException(CommonMessageBundle.class, "25013", new Object[] { def.getName(), key });
    }

    /** The row of that key this transaction sees, read into the view object when not yet known. */
    ViewRowImpl findByKey(ViewObjectImpl vo, Key key) {
        ViewDefImpl def = vo.getViewDef();
        for (ViewRowImpl row : newRows) {
            if (row.getViewDef() == def && key.equals(row.getKey())) {
                return row;
            }
        }
        ViewRowImpl row = cacheOf(def).get(key);
        if (row != null) {
            return row.getState() == ViewRowImpl.DELETED || row.isDead() ? null : row;
        }
        Object[] values = visibleValues(def, key);
        if (values == null) {
            return null;
        }
        row = new ViewRowImpl(vo, null, values);
        cacheOf(def).put(key, row);
        return row;
    }

    /** The rows this transaction sees whose attributes equal the values, in store order, then new ones. */
    List<ViewRowImpl> query(ViewObjectImpl vo, String[] attrs, Object[] values) {
        ViewDefImpl def = vo.getViewDef();
        Set<Key> keys = new LinkedHashSet<Key>(def.committedKeys());
        if (posted.containsKey(def)) {
            keys.addAll(posted.get(def).keySet());
        }
        keys.addAll(cacheOf(def).keySet());
        List<ViewRowImpl> rows = new ArrayList<ViewRowImpl>();
        for (Key key : keys) {
            ViewRowImpl row = findByKey(vo, key);
            if (row != null && row.matches(attrs, values)) {
                rows.add(row);
            }
        }
        for (ViewRowImpl row : newRows) {
            if (row.getViewDef() == def && !rows.contains(row) && row.matches(attrs, values)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Adds a new row; a complete key that this transaction already sees fails. */
    void insert(ViewRowImpl row) {
        join();
        Key key = row.getKey();
        ViewDefImpl def = row.getViewDef();
        if (!key.isAnyNull() && findByKey(row.getViewObjectImpl(), key) != null) {
            throw duplicate(def, key);
        }
        newRows.add(row);
        dirty.add(row);
    }

    boolean isInserted(ViewRowImpl row) {
        return newRows.contains(row);
    }

    /** Records a change of a row. */
    void changed(ViewRowImpl row) {
        join();
        dirty.add(row);
    }

    /** Takes back the posted insert of a row not committed before; false for any other row. */
    boolean takeBackInsert(ViewRowImpl row) {
        ViewDefImpl def = row.getViewDef();
        Key key = row.getKey();
        if (def.committedValues(key) != null || !posted.containsKey(def) || posted.get(def).remove(key) == null) {
            return false;
        }
        cacheOf(def).remove(key);
        forget(row);
        return true;
    }

    /** Forgets a new row that is removed before it was posted. */
    void forget(ViewRowImpl row) {
        newRows.remove(row);
        dirty.remove(row);
    }
}
