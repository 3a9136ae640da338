/*
 * Stand-in for the row-backed value store of the SDO bridge: only the members the service layer
 * calls. A data object's values live in its row (reads and writes go to the row's attribute of the
 * same name) until deepLoad copies them, children included, and detaches it.
 */
package oracle.jbo.common.sdo;

import commonj.sdo.DataObject;
import commonj.sdo.Property;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import oracle.adf.share.ADFConfig;
import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.ApplicationModule;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;

import org.eclipse.persistence.sdo.DefaultValueStore;
import org.eclipse.persistence.sdo.SDODataObject;
import org.eclipse.persistence.sdo.helper.ListWrapper;

public class SDOValueStore extends DefaultValueStore {
    /** The list of a many-valued child property, backed by a row set. */
    public static class RowSetList extends ArrayList<Object> {
        public void addDataObjectToList(DataObject dataObject) {
            add(dataObject);
        }
    }

    /** The value stores still bound to rows, by the session id of their module. */
    private static final Map<String, List<WeakReference<SDOValueStore>>> SESSIONS =
        new HashMap<String, List<WeakReference<SDOValueStore>>>();
    /** When each session of SESSIONS was last used, in milliseconds; guarded by SESSIONS. */
    private static final Map<String, Long> LAST_USED = new HashMap<String, Long>();
    /** The configurations whose services run a session monitor; guarded by SESSIONS. */
    private static final Set<ADFConfig> CONFIGS = Collections.newSetFromMap(new WeakHashMap<ADFConfig, Boolean>());
    /** System property: milliseconds a session may stay idle before recycleSession drops it. */
    public static final String SESSION_TIMEOUT = "oracle.jbo.sdo.sessionTimeout";
    private static final long DEFAULT_SESSION_TIMEOUT = 1800000L;

    private Row row;
    private final SDODataObject dataObject;
    private final Map<Integer, Object> children = new HashMap<Integer, Object>();
    private boolean deepLoaded;
    private boolean serviceScope;
    private boolean navigateManyChild = true;
    private boolean expandAllChildren = true;
    private String returnMode;
    private List<String> selected;

    /** A store of the data object bound to the row; it becomes the object's current store. */
    public SDOValueStore(Row row, DataObject dataObject) {
        this.row = row;
        this.dataObject = (SDODataObject)dataObject;
        initialize(dataObject);
        String sessionId = sessionId(row);
        if (sessionId != null) {
            synchronized (SESSIONS) {
                SESSIONS.computeIfAbsent(sessionId, s -> new ArrayList<WeakReference<SDOValueStore>>())
                    .add(new WeakReference<SDOValueStore>(this));
                LAST_USED.put(sessionId, System.currentTimeMillis());
            }
        }
    }

    private static String sessionId(Row row) {
        if (!(row instanceof ViewRowImpl)) {
            return null;
        }
        ApplicationModule am = ((ViewObjectImpl)((ViewRowImpl)row).getViewObject()).getApplicationModule();
        Object handle = am.getSession().getUserData().get("jbo.cookiehandle");
        return handle == null ? null : ((ServiceCookieHandler)handle).getSessionId();
    }

    private Property property(int index) {
        return (Property)dataObject.getType().getProperties().get(index);
    }

    /** The row attribute of a property, or -1 when the row has none of that name or it is not selected. */
    private int attrIndex(Property p) {
        return row == null || selected != null && !selected.contains(p.getName()) ? -1 : row.getAttributeIndexOf(p.getName());
    }

    /** Only the properties of these names read from the row; null for all. */
    void setSelectedAttributes(String[] names) {
        selected = names == null ? null : Arrays.asList(names);
    }

    private boolean isAccessor(int attrIndex) {
        return ((ViewAttributeDefImpl)((ViewRowImpl)row).getViewDef().getAttributeDef(attrIndex)).findViewLinkDefImpl() != null;
    }

    public Object getDeclaredProperty(int propertyIndex) {
        Property p = property(propertyIndex);
        int a = attrIndex(p);
        if (a < 0) {
            return super.getDeclaredProperty(propertyIndex);
        }
        if (isAccessor(a)) {
            return children(propertyIndex, p);
        }
        AttributeDefImpl attr = (AttributeDefImpl)((ViewRowImpl)row).getViewDef().getAttributeDef(a);
        return SDOHelper.INSTANCE.convertToSDOValue(attr.getJavaType(), row.getAttribute(p.getName()), p);
    }

    /** The child data objects of an accessor property, read from the rows once when navigation is on. */
    private Object children(int propertyIndex, Property p) {
        if (!children.containsKey(propertyIndex)) {
            RowSetList list = new RowSetList();
            if (navigateManyChild || !p.isMany()) {
                Object value = row.getAttribute(p.getName());
                RowSet rs = value instanceof RowSet ? (RowSet)value : null;
                for (Row r = rs == null ? null : rs.first(); r != null; r = rs.hasNext() ? rs.next() : null) {
                    list.add(SDOValueStoreHelper.INSTANCE.createDataObject(r, p.getType().getInstanceClass(), null,
                                                                           false, serviceScope));
                }
            }
            children.put(propertyIndex, p.isMany() ? list : list.isEmpty() ? null : list.get(0));
        }
        return children.get(propertyIndex);
    }

    public void setDeclaredProperty(int propertyIndex, Object value) {
        Property p = property(propertyIndex);
        int a = attrIndex(p);
        if (a < 0) {
            super.setDeclaredProperty(propertyIndex, value);
        } else if (isAccessor(a)) {
            children.put(propertyIndex, value);
        } else {
            row.setAttribute(a, value);
        }
    }

    public boolean isSetDeclaredProperty(int propertyIndex) {
        Property p = property(propertyIndex);
        int a = attrIndex(p);
        if (a < 0) {
            return super.isSetDeclaredProperty(propertyIndex);
        }
        Object value = getDeclaredProperty(propertyIndex);
        return value instanceof List ? !((List)value).isEmpty() : value != null;
    }

    public void unsetDeclaredProperty(int propertyIndex) {
        Property p = property(propertyIndex);
        int a = attrIndex(p);
        if (a < 0) {
            super.unsetDeclaredProperty(propertyIndex);
        } else if (isAccessor(a)) {
            children.remove(propertyIndex);
        } else {
            row.setAttribute(a, null);
        }
    }

    public boolean isServiceScope() {
        return serviceScope;
    }

    void setServiceScope(boolean serviceScope) {
        this.serviceScope = serviceScope;
    }

    void setNavigateManyChild(boolean navigate) {
        navigateManyChild = navigate;
    }

    void setExpandAllChildren(boolean expand) {
        expandAllChildren = expand;
    }

    void setReturnMode(String returnMode) {
        this.returnMode = returnMode;
    }

    /**
     * Binds a store of an earlier call to the row of the same key in the module's view object of
     * the same name; a deep-loaded store holds its own values and stays as it is.
     */
    public void reJoinService(ServiceCookieHandler cookieHandler, ApplicationModule appModule) {
        if (row instanceof ViewRowImpl && !deepLoaded) {
            ViewObjectImpl vo = (ViewObjectImpl)appModule.findViewObject(((ViewRowImpl)row).getViewObject().getName());
            Key key = row.getKey();
            row = vo == null ? null : vo.findByKey(key);
            children.clear();
        }
    }

    public boolean isDeepLoaded() {
        return deepLoaded;
    }

    public Row getRowValue() {
        return row;
    }

    /**
     * Detaches the stores of a session from their rows, copying their values; false when a store
     * could not be loaded from its row.
     */
    public static boolean afterCompletion(String sessionId) {
        List<WeakReference<SDOValueStore>> stores;
        synchronized (SESSIONS) {
            stores = SESSIONS.remove(sessionId);
            LAST_USED.remove(sessionId);
        }
        boolean done = true;
        if (stores != null) {
            for (WeakReference<SDOValueStore> ref : stores) {
                SDOValueStore store = ref.get();
                try {
                    if (store != null && !store.deepLoaded) {
                        store.load(store.serviceScope);
                    }
                } catch (RuntimeException e) {
                    ADFLogger.createADFLogger(SDOValueStore.class).warning("Cannot load a data object of session " + sessionId, e);
                    done = false;
                }
            }
        }
        return done;
    }

    /** Copies the values, children included, from the row into the object and detaches it. */
    public static void deepLoad(SDODataObject dataObject, boolean serviceScope) {
        if (dataObject._getCurrentValueStore() instanceof SDOValueStore) {
            ((SDOValueStore)dataObject._getCurrentValueStore()).load(serviceScope);
        }
    }

    private void load(boolean serviceScope) {
        if (deepLoaded || row == null) {
            return;
        }
        int size = dataObject.getType().getProperties().size();
        Object[] values = new Object[size];
        boolean[] isSet = new boolean[size];
        for (int i = 0; i < size; i++) {
            Property p = property(i);
            isSet[i] = isSetDeclaredProperty(i);
            Object value = getDeclaredProperty(i);
            if (value instanceof RowSetList) {
                for (Object child : (List)value) {
                    deepLoad((SDODataObject)child, serviceScope);
                    ((SDODataObject)child)._setContainer(dataObject);
                    ((SDODataObject)child)._setContainmentPropertyName(p.getName());
                }
                value = new ListWrapper(dataObject, p, (List)value);
            } else if (value instanceof SDODataObject && attrIndex(p) >= 0) {
                deepLoad((SDODataObject)value, serviceScope);
            }
            values[i] = value;
        }
        row = null;
        children.clear();
        setTypePropertyValues(values);
        setTypePropertiesIsSetStatus(isSet);
        deepLoaded = true;
        this.serviceScope = serviceScope;
    }

    /**
     * Once a configuration is registered, drops the sessions idle longer than the timeout of the
     * system property SESSION_TIMEOUT: their stores are detached from their rows as at completion.
     */
    public static void recycleSession() {
        long timeout = Long.getLong(SESSION_TIMEOUT, DEFAULT_SESSION_TIMEOUT);
        long now = System.currentTimeMillis();
        List<String> idle = new ArrayList<String>();
        synchronized (SESSIONS) {
            if (CONFIGS.isEmpty()) {
                return;
            }
            for (Map.Entry<String, Long> e : LAST_USED.entrySet()) {
                if (now - e.getValue() > timeout) {
                    idle.add(e.getKey());
                }
            }
        }
        for (String sessionId : idle) {
            try {
                afterCompletion(sessionId);
            } catch (RuntimeException e) {
                ADFLogger.createADFLogger(SDOValueStore.class).warning(e);
            }
        }
    }

    /**
     * After a post the session's stores read their child lists from the rows again, so children
     * added under the posted rows show.
     */
    public static void refershAfterPostChanges(String sessionId) {
        synchronized (SESSIONS) {
            List<WeakReference<SDOValueStore>> stores = SESSIONS.get(sessionId);
            if (stores != null) {
                LAST_USED.put(sessionId, System.currentTimeMillis());
                for (WeakReference<SDOValueStore> ref : stores) {
                    SDOValueStore store = ref.get();
                    if (store != null && store.navigateManyChild) {
                        store.children.clear();
                    }
                }
            }
        }
    }

    /** Records a configuration whose services run a session monitor, so recycleSession works for it. */
    public static void registerADFConfig(ADFConfig config) {
        synchronized (SESSIONS) {
            CONFIGS.add(config);
        }
    }

    /**
     * Detaches the object's store from its row, copying its values as deepLoad does, and drops it
     * from its session's stores.
     */
    public static void releaseSDOValueStore(DataObject dataObject) {
        Object current = ((SDODataObject)dataObject)._getCurrentValueStore();
        if (current instanceof SDOValueStore) {
            SDOValueStore store = (SDOValueStore)current;
            String sessionId = sessionId(store.row);
            store.load(store.serviceScope);
            synchronized (SESSIONS) {
                List<WeakReference<SDOValueStore>> stores = sessionId == null ? null : SESSIONS.get(sessionId);
                if (stores != null) {
                    stores.removeIf(ref -> ref.get() == store);
                }
            }
        }
    }
}
