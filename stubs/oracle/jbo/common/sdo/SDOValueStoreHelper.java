/*
 * Stand-in for the data object and row conversions of the SDO bridge: only the members the service layer calls.
 */
package oracle.jbo.common.sdo;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import oracle.adf.share.ADFContext;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowInconsistentException;
import oracle.jbo.RowSet;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemValue;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.common.CommonMessageBundle;
import oracle.jbo.common.ampool.ApplicationPool;
import oracle.jbo.common.ampool.SessionCookie;
import oracle.jbo.common.service.ServiceADFContext;
import oracle.jbo.common.service.types.FilterItem;
import oracle.jbo.common.service.types.FindCriteria;
import oracle.jbo.common.service.types.SortAttribute;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewLinkDefImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;
import oracle.jbo.service.errors.ServiceException;
import oracle.jbo.service.errors.ServiceExceptionHelper;

import org.eclipse.persistence.sdo.SDODataObject;

public class SDOValueStoreHelper {
    public static final SDOValueStoreHelper INSTANCE = new SDOValueStoreHelper();
    /** The cookie environment entry naming the helper context of the call. */
    public static final String HELPER_CONTEXT_ENV = "oracle.jbo.sdo.helperContextId";

    /** A plain attribute list: names and values in order. */
    static class NameValuePairs implements AttributeList {
        private final List<String> names = new ArrayList<String>();
        private final List<Object> values = new ArrayList<Object>();

        public int getAttributeCount() {
            return names.size();
        }

        public Object getAttribute(int index) {
            return values.get(index);
        }

        public String[] getAttributeNames() {
            return names.toArray(new String[0]);
        }

        public Object[] getAttributeValues() {
            return values.toArray();
        }

        public void setAttribute(String name, Object value) {
            int i = names.indexOf(name);
            if (i < 0) {
                names.add(name);
                values.add(value);
            } else {
                values.set(i, value);
            }
        }
    }

    private static SDOValueStore store(DataObject dataObject) {
        return (SDOValueStore)((SDODataObject)dataObject)._getCurrentValueStore();
    }

    /** The set data-type properties of the source that are stored attributes, keys only when asked. */
    private static AttributeList attributeList(ViewObjectImpl viewObject, DataObject source, boolean keysOnly) {
        NameValuePairs list = new NameValuePairs();
        for (Object o : source.getType().getProperties()) {
            Property p = (Property)o;
            int i = viewObject.getAttributeIndexOf(p.getName());
            AttributeDefImpl attr = i < 0 ? null : (AttributeDefImpl)viewObject.getAttributeDef(i);
            if (attr != null && isDataType(p.getType()) && source.isSet(p) && (!keysOnly || attr.isPrimaryKey())) {
                list.setAttribute(p.getName(), SDOHelper.INSTANCE.convertToBC4JValue(attr.getJavaType(), source.get(p), attr));
            }
        }
        return list;
    }

    public static boolean isDataType(Type type) {
        return type.isDataType();
    }

    public static boolean isComplexDataType(Type type) {
        // A structured value: a non-data type that no view definition has as its row type.
        return !type.isDataType() && type.getURI() != null
            && ViewDefImpl.findDefForSdoType(type.getURI(), type.getName()) == null
            && !"commonj.sdo".equals(type.getURI());
    }

    public static boolean hasRetrievedOnCreateKeyAttrs(ViewObject viewObject) {
        for (AttributeDef a : viewObject.getKeyAttributeDefs()) {
            if (((AttributeDefImpl)a).isRefreshedOnInsert()) {
                return true;
            }
        }
        return false;
    }

    /** True when a key attribute gets a new value as an update is posted: here, a history-version key. */
    public static boolean hasRetrievedOnUpdateKeyAttrs(ViewObject viewObject) {
        for (AttributeDef a : viewObject.getKeyAttributeDefs()) {
            if (isHistoryVersionAttribute((AttributeDefImpl)a)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHistoryVersionAttribute(AttributeDefImpl attrDef) {
        return attrDef != null && attrDef.isHistoryVersion();
    }

    /** The attribute of that name of the row's definition, or null. */
    public static AttributeDef lookupAttributeDef(ViewRowImpl row, String name) {
        ViewDefImpl def = row.getViewDef();
        return def.getAttributeDef(def.getAttributeIndexOf(name));
    }

    /** The converted values of the attributes from the data object; null when it sets none of them. */
    private static Key keyOf(AttributeDef[] attrs, DataObject source) {
        Object[] values = new Object[attrs.length];
        boolean any = false;
        for (int i = 0; i < attrs.length; i++) {
            Property p = source.getInstanceProperty(attrs[i].getName());
            if (p != null && isDataType(p.getType()) && source.isSet(p)) {
                values[i] = SDOHelper.INSTANCE.convertToBC4JValue(attrs[i].getJavaType(), source.get(p), attrs[i]);
                any = true;
            }
        }
        return any ? new Key(values) : null;
    }

    private static ViewObjectImpl viewObjectOf(RowSet rowSet) {
        return rowSet instanceof ViewObjectImpl ? (ViewObjectImpl)rowSet : ((ViewRowSetImpl)rowSet).getViewObject();
    }

    public Properties getAppModuleSessionProperties() {
        Properties props = new Properties();
        props.setProperty(ApplicationPool.SESSION_CLASS, "oracle.jbo.server.svc.ServiceSessionImpl");
        return props;
    }

    public void setSessionEnv(SessionCookie cookie) {
        ADFContext current = ADFContext.getCurrent();
        if (current instanceof ServiceADFContext && ((ServiceADFContext)current).getSDOHelperContext() != null) {
            cookie.setEnvironment(HELPER_CONTEXT_ENV, ((ServiceADFContext)current).getSDOHelperContext().getIdentifier());
        }
    }

    /** The name of the criteria a find's filter items are applied as. */
    public static final String FILTER_CRITERIA = "__FindCriteriaFilter";

    /** The stored (non-accessor) attribute of that name; 25002 when the view object has none. */
    private static AttributeDefImpl storedAttribute(ViewObject viewObject, String name) {
        AttributeDefImpl attr = (AttributeDefImpl)viewObject.getAttributeDef(viewObject.getAttributeIndexOf(name));
        if (attr == null || ((ViewAttributeDefImpl)attr).findViewLinkDefImpl() != null) {
            throw new JboException(CommonMessageBundle.class, "25002", new Object[] { name, "Attribute" });
        }
        return attr;
    }

    /**
     * Applies the named view criteria, if any, and the criteria's filter items (all must hold) to the
     * view object. The filter is checked before anything is applied. Returns the name of the last
     * criteria applied, or null when none was.
     */
    public String applyFindCriteria(FindCriteria findCriteria, ViewObject viewObject, String vcName) {
        ViewObjectImpl vo = (ViewObjectImpl)viewObject;
        ViewCriteria filter = null;
        if (!findCriteria.getFilter().isEmpty()) {
            ViewCriteriaRow row = new ViewCriteriaRow();
            for (FilterItem item : findCriteria.getFilter()) {
                AttributeDefImpl attr = storedAttribute(vo, item.getAttribute());
                Object value = preprocessPropertyValue(item.getValue());
                if (!"LIKE".equalsIgnoreCase(item.getOperator())) {
                    value = SDOHelper.INSTANCE.convertToBC4JValue(attr.getJavaType(), value, attr);
                }
                row.addItem(new ViewCriteriaItem(attr, item.getOperator(), new ViewCriteriaItemValue(value)));
            }
            filter = new ViewCriteria(FILTER_CRITERIA);
            filter.add(row);
        }
        String applied = null;
        if (vcName != null) {
            ViewCriteria named = vo.getViewCriteria(vcName);
            if (named == null) {
                throw new JboException(CommonMessageBundle.class, "25002", new Object[] { vcName, "ViewCriteria" });
            }
            vo.applyViewCriteria(named);
            applied = vcName;
        }
        if (filter != null) {
            vo.applyViewCriteria(filter);
            applied = FILTER_CRITERIA;
        }
        return applied;
    }

    /** Removes the criteria a find applied (named and filter), so the view object shows all its rows. */
    public void unsetAppliedCriteria(ViewObject viewObject, String vcName) {
        ((ViewObjectImpl)viewObject).applyViewCriteria(null);
    }

    /**
     * The rows of the view object (its applied criteria hold), ordered by the sort attributes, from
     * fetch start on and at most fetch size of them.
     */
    public Row[] findRows(FindCriteria findCriteria, ViewObject viewObject) {
        Comparator<Row> order = null;
        for (SortAttribute sort : findCriteria.getSortAttribute()) {
            String name = storedAttribute(viewObject, sort.getName()).getName();
            Comparator<Row> c = Comparator.comparing(r -> (Comparable)r.getAttribute(name),
                                                     Comparator.nullsFirst(Comparator.naturalOrder()));
            c = sort.getDescending() ? c.reversed() : c;
            order = order == null ? c : order.thenComparing(c);
        }
        List<Row> rows = new ArrayList<Row>();
        for (Row r = viewObject.first(); r != null; r = viewObject.hasNext() ? viewObject.next() : null) {
            rows.add(r);
        }
        if (order != null) {
            rows.sort(order);
        }
        int start = Math.min(Math.max(findCriteria.getFetchStart(), 0), rows.size());
        int size = findCriteria.getFetchSize();
        int end = size < 0 ? rows.size() : Math.min(rows.size(), start + size);
        return rows.subList(start, end).toArray(new Row[0]);
    }

    /**
     * Selects on the view object the attributes the criteria names to return (each must be a
     * property of the type), or all when it names none or there are no criteria.
     */
    public void resetSelectedAttributes(ViewObject viewObject, Type type, FindCriteria findCriteria) {
        if (viewObject == null) {
            return;
        }
        String[] names = null;
        if (findCriteria != null && !findCriteria.getFindAttribute().isEmpty()) {
            names = findCriteria.getFindAttribute().toArray(new String[0]);
            for (String name : names) {
                if (type.getProperty(name) == null) {
                    throw new JboException(CommonMessageBundle.class, "25002", new Object[] { name, "Attribute" });
                }
            }
        }
        ((ViewObjectImpl)viewObject).setSelectedAttributes(names);
    }

    /** The primary key values the data object gives; null when it sets no key attribute. */
    public Key buildKeyValues(DataObject dataObject, ViewObject viewObject) {
        return keyOf(viewObject.getKeyAttributeDefs(), dataObject);
    }

    public String[] getAlternateKeyNames(ViewObject viewObject) {
        return ((ViewObjectImpl)viewObject).getViewDef().getAlternateKeyNames();
    }

    /** The values of the named alternate key the data object gives; null when it sets none of them. */
    public Key getAlternateKeyValue(ViewObject viewObject, String altKeyName, DataObject dataObject) {
        return keyOf(((ViewObjectImpl)viewObject).getViewDef().getAltKeyAttrDefs(altKeyName), dataObject);
    }

    /** The first row of the row set with that primary key, or with that alternate key when keyName is given. */
    public Row getRow(Key key, String keyName, RowSet rowSet) {
        if (keyName != null) {
            AttributeDef[] attrs = viewObjectOf(rowSet).getViewDef().getAltKeyAttrDefs(keyName);
            for (Row r = rowSet.first(); r != null; r = rowSet.hasNext() ? rowSet.next() : null) {
                if (((ViewRowImpl)r).keyOf(attrs).equals(key)) {
                    return r;
                }
            }
            return null;
        }
        if (rowSet instanceof ViewObjectImpl) {
            return ((ViewObjectImpl)rowSet).findByKey(key);
        }
        for (Row r = rowSet.first(); r != null; r = rowSet.hasNext() ? rowSet.next() : null) {
            if (r.getKey().equals(key)) {
                return r;
            }
        }
        return null;
    }

    /**
     * The row of the source in the parent row set (or the view object): by primary key when the source
     * gives all of it, else by the first alternate key it gives all of; null when none matches.
     */
    public Row getRowByKeyOrAltKey(ViewObject viewObject, RowSet parentRowSet, DataObject source) {
        RowSet rowSet = parentRowSet != null ? parentRowSet : viewObject;
        Key key = buildKeyValues(source, viewObject);
        if (key != null && !key.isAnyNull()) {
            return getRow(key, null, rowSet);
        }
        for (String name : getAlternateKeyNames(viewObject)) {
            key = getAlternateKeyValue(viewObject, name, source);
            if (key != null && !key.isAnyNull()) {
                return getRow(key, name, rowSet);
            }
        }
        return null;
    }

    public ServiceException constructServiceException(String errorCode, Object[] params, DataObject source) {
        ServiceException ex = new ServiceException(CommonMessageBundle.format(errorCode, params), errorCode, params, null);
        ex.setFaultInfo(ServiceExceptionHelper.getServiceErrorMessage(ex, source, source == null ? null : "Full", null));
        return ex;
    }

    /**
     * Sets on dest the source's set properties (only single data-type ones when dataTypesOnly);
     * dest of the source's type. Mode and filter do not narrow the copy in this engine.
     */
    public void copyDataObject(DataObject source, DataObject dest, int mode, Object filter, boolean dataTypesOnly) {
        for (Object o : source.getType().getProperties()) {
            Property p = (Property)o;
            if (source.isSet(p) && (!dataTypesOnly || isDataType(p.getType()) && !p.isMany())) {
                dest.set(p, source.get(p));
            }
        }
    }

    public DataObject createDataObject(Row row, Class interfaceClass, FindCriteria findCriteria, boolean deepLoad, boolean serviceScope) {
        DataObject dataObject = SDOHelper.INSTANCE.getDataFactory().create(interfaceClass);
        setSDOValueStore(row, findCriteria, deepLoad, serviceScope, dataObject);
        return dataObject;
    }

    /** A data object bound to no row, of the interface's type, with the list's values of its properties. */
    public DataObject createDataObject(AttributeList values, Class interfaceClass, ViewDefImpl viewDef) {
        DataObject dataObject = SDOHelper.INSTANCE.getDataFactory().create(interfaceClass);
        String[] names = values.getAttributeNames();
        for (int i = 0; i < names.length; i++) {
            Property p = dataObject.getInstanceProperty(names[i]);
            AttributeDef attr = viewDef.getAttributeDef(viewDef.getAttributeIndexOf(names[i]));
            if (p != null && attr != null && isDataType(p.getType())) {
                dataObject.set(p, SDOHelper.INSTANCE.convertToSDOValue(attr.getJavaType(), values.getAttribute(i), p));
            }
        }
        return dataObject;
    }

    /** Binds the object to the row; for a find, only the attributes selected on the row's view object show. */
    public void setSDOValueStore(Row row, FindCriteria findCriteria, boolean deepLoad, boolean serviceScope, DataObject dataObject) {
        SDOValueStore store = new SDOValueStore(row, dataObject);
        if (findCriteria != null && row instanceof ViewRowImpl) {
            store.setSelectedAttributes(((ViewObjectImpl)((ViewRowImpl)row).getViewObject()).getSelectedAttributes());
        }
        store.setServiceScope(serviceScope);
        ((SDODataObject)dataObject)._setCurrentValueStore(store);
        if (deepLoad) {
            SDOValueStore.deepLoad((SDODataObject)dataObject, serviceScope);
        }
    }

    public DataObject dataObjectToRow(DataObject source, Row row, int mode, boolean create, boolean disconnected, boolean setChildren) {
        return dataObjectToRow(source, row, mode, create, disconnected, setChildren, null);
    }

    /**
     * Writes the source's set data-type values, but history versions (the engine keeps those), into
     * the row and returns a data object bound to the row. Unset values keep the row's; children are
     * left to the caller's composition pass. In disconnected mode the row takes the values without
     * becoming changed. With old values (a change summary's), only the
     * changed properties are written, after their old values are checked against the row.
     */
    public DataObject dataObjectToRow(DataObject source, Row row, int mode, boolean create, boolean disconnected, boolean setChildren, HashMap oldValuesMap) {
        boolean changedOnly = oldValuesMap != null && !oldValuesMap.isEmpty();
        if (changedOnly) {
            checkOldValues(row, oldValuesMap);
        }
        DataObject result = createDataObject(row, source.getType().getInstanceClass(), null, false, true);
        for (Object o : source.getType().getProperties()) {
            Property p = (Property)o;
            if (isDataType(p.getType()) && !p.isMany() && source.isSet(p) && (!changedOnly || oldValuesMap.containsKey(p))
                && !isHistoryVersionAttribute((AttributeDefImpl)lookupAttributeDef((ViewRowImpl)row, p.getName()))) {
                if (disconnected) {
                    ((ViewRowImpl)row).populateAttribute(row.getAttributeIndexOf(p.getName()), source.get(p));
                } else {
                    result.set(p, source.get(p));
                }
            }
        }
        return result;
    }

    /**
     * The old values (by property) of a changed object must still be the row's values: a row that
     * another user changed since fails with RowInconsistentException.
     */
    private static void checkOldValues(Row row, HashMap oldValuesMap) {
        for (Object o : oldValuesMap.entrySet()) {
            Property p = (Property)((java.util.Map.Entry)o).getKey();
            AttributeDef attr = lookupAttributeDef((ViewRowImpl)row, p.getName());
            if (attr != null && isDataType(p.getType()) && !p.isMany()) {
                Object old = SDOHelper.INSTANCE.convertToBC4JValue(attr.getJavaType(), ((java.util.Map.Entry)o).getValue(), attr);
                Object current = row.getAttribute(p.getName());
                if (old == null ? current != null : !old.equals(current)) {
                    throw new RowInconsistentException(row.getKey());
                }
            }
        }
    }

    /** Fills the destination's unset data-type properties from the row's attributes of the same name. */
    public void rowToDataObject(Row row, DataObject dest, int mode) {
        for (Object o : dest.getType().getProperties()) {
            Property p = (Property)o;
            AttributeDef attr = lookupAttributeDef((ViewRowImpl)row, p.getName());
            if (attr != null && isDataType(p.getType()) && !p.isMany() && !dest.isSet(p)) {
                dest.set(p, SDOHelper.INSTANCE.convertToSDOValue(attr.getJavaType(), row.getAttribute(p.getName()), p));
            }
        }
    }

    public AttributeDef getAttributeDef(ViewRowImpl row, String name) {
        return lookupAttributeDef(row, name);
    }

    /** The source's set data-type values of the view object's attributes, by name. */
    public AttributeList getAttributeList(ViewObjectImpl viewObject, DataObject source) {
        return attributeList(viewObject, source, false);
    }

    /** As getAttributeList, only the named attributes the source sets, in the order of the names. */
    public AttributeList getAttributeList(ViewObjectImpl viewObject, DataObject source, Collection<String> attrNames) {
        AttributeList all = attributeList(viewObject, source, false);
        List<String> allNames = java.util.Arrays.asList(all.getAttributeNames());
        NameValuePairs list = new NameValuePairs();
        for (String name : attrNames) {
            if (allNames.contains(name)) {
                list.setAttribute(name, all.getAttribute(allNames.indexOf(name)));
            }
        }
        return list;
    }

    /** The view object of the accessor's destination rows; a null definition means the view object's own. */
    public ViewObject getChildViewObject(ViewObject viewObject, ViewDefImpl viewDef, String accessorName) {
        ViewDefImpl def = viewDef != null ? viewDef : ((ViewObjectImpl)viewObject).getViewDef();
        ViewLinkDefImpl link = def.findAccessorLink(accessorName);
        return link == null ? null : ViewRowImpl.accessorViewObject((ViewObjectImpl)viewObject, link);
    }

    /** The source's set values of the view definition's discriminator attributes; empty when it has none. */
    public AttributeList getDiscriAttributeList(ViewObjectImpl viewObject, DataObject source) {
        AttributeList all = attributeList(viewObject, source, false);
        String[] names = all.getAttributeNames();
        NameValuePairs list = new NameValuePairs();
        for (int i = 0; i < names.length; i++) {
            if (((AttributeDefImpl)viewObject.getAttributeDef(viewObject.getAttributeIndexOf(names[i]))).isDiscriminator()) {
                list.setAttribute(names[i], all.getAttribute(i));
            }
        }
        return list;
    }

    public AttributeList getInitAttributeList(ViewObjectImpl viewObject, DataObject source) {
        return attributeList(viewObject, source, false);
    }

    public AttributeList getInitValuesForCreate(ViewObjectImpl viewObject, DataObject source) {
        return attributeList(viewObject, source, true);
    }

    public AttributeList getParentAttributeList(ViewObject viewObject, ViewRowImpl row, String accessorName) {
        ViewLinkDefImpl link = row.getViewDef().findAccessorLink(accessorName);
        NameValuePairs list = new NameValuePairs();
        if (link != null) {
            String[] src = link.getSourceAttrNames();
            String[] dst = link.getDestinationAttrNames();
            for (int i = 0; i < src.length; i++) {
                list.setAttribute(dst[i], row.getAttribute(src[i]));
            }
        }
        return list;
    }

    public ViewDefImpl getTargetViewDef(ViewObjectImpl viewObject, DataObject dataObject) {
        Type type = dataObject.getType();
        return ViewDefImpl.findDefForSdoType(type.getURI(), type.getName());
    }

    /** True when the accessor's view link is a composition; a null definition means the view object's own. */
    public boolean isComposition(ViewObject viewObject, ViewDefImpl viewDef, String accessorName) {
        ViewDefImpl def = viewDef != null ? viewDef : ((ViewObjectImpl)viewObject).getViewDef();
        ViewLinkDefImpl link = def.findAccessorLink(accessorName);
        return link != null && link.isComposition();
    }

    /** True when the accessor of a composition leads back to the owner, not to owned rows. */
    public boolean isCompositeOwner(ViewObject viewObject, ViewDefImpl viewDef, String accessorName) {
        ViewDefImpl def = viewDef != null ? viewDef : ((ViewObjectImpl)viewObject).getViewDef();
        ViewLinkDefImpl link = def.findAccessorLink(accessorName);
        return link != null && link.isComposition() && link.getSourceOwner() != def;
    }

    public boolean isEntityBasedViewRow(Row row) {
        // Rows of this engine always stand for a row of their definition's table.
        return row instanceof ViewRowImpl;
    }

    /** Sets the child's link attributes to the parent's source values that the parent data object gives. */
    public void passdownFKReferece(ViewObject viewObject, ViewDefImpl viewDef, String accessorName, DataObject parent, DataObject child) {
        ViewDefImpl def = viewDef != null ? viewDef : ((ViewObjectImpl)viewObject).getViewDef();
        ViewLinkDefImpl link = def.findAccessorLink(accessorName);
        if (link == null) {
            return;
        }
        String[] src = link.getSourceAttrNames();
        String[] dst = link.getDestinationAttrNames();
        for (int i = 0; i < src.length; i++) {
            Property from = parent.getInstanceProperty(src[i]);
            Property to = child.getInstanceProperty(dst[i]);
            if (from != null && to != null && parent.isSet(from)) {
                child.set(to, parent.get(from));
            }
        }
    }

    public void passdownFKReferece(ViewObject viewObject, ViewDefImpl viewDef, String accessorName, DataObject parent, List children) {
        for (Object child : children) {
            passdownFKReferece(viewObject, viewDef, accessorName, parent, (DataObject)child);
        }
    }

    public Object preprocessPropertyValue(Object value) {
        if (value instanceof Object[]) {
            Object[] values = ((Object[])value).clone();
            for (int i = 0; i < values.length; i++) {
                values[i] = preprocessPropertyValue(values[i]);
            }
            return values;
        }
        if (value instanceof java.util.Calendar) {
            return new java.sql.Timestamp(((java.util.Calendar)value).getTimeInMillis());
        }
        if (value != null && value.getClass() == java.util.Date.class) {
            return new java.sql.Timestamp(((java.util.Date)value).getTime());
        }
        return value;
    }

    public void setChildProperty(DataObject parent, DataObject child, Property property) {
        if (property.isMany()) {
            parent.getList(property).add(child);
        } else {
            parent.set(property, child);
        }
    }

    public void setDataTypeProperties(DataObject source, DataObject dest) {
        for (Object o : source.getType().getProperties()) {
            Property p = (Property)o;
            if (isDataType(p.getType()) && !p.isMany() && source.isSet(p)) {
                dest.set(p, source.get(p));
            }
        }
    }

    public void setSDOValueStoreReturnMode(DataObject dataObject, String returnMode) {
        store(dataObject).setReturnMode(returnMode);
    }

    public void setSDOValueStoreToExpandAllChildren(DataObject dataObject, boolean expand) {
        store(dataObject).setExpandAllChildren(expand);
    }

    public void setSDOValueStoreToNavigateManyChild(DataObject dataObject, boolean navigate) {
        store(dataObject).setNavigateManyChild(navigate);
    }

    public void validateComplexTypeConflictValues(DataObject request, ViewRowImpl row) {
        for (Object o : request.getType().getProperties()) {
            Property p = (Property)o;
            if (isComplexDataType(p.getType()) && request.isSet(p)) {
                // A structured value has no attribute of its own in a row of this engine.
                throw new JboException(CommonMessageBundle.class, "25002", new Object[] { p.getName(), "Attribute" });
            }
        }
    }
}
