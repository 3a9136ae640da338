/*
 * Stand-in for the data object and row conversions of the SDO bridge: only the members the service layer calls.
 */
package oracle.jbo.common.sdo;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.ViewObject;
import oracle.jbo.common.ampool.SessionCookie;
import oracle.jbo.common.service.types.FindCriteria;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.service.errors.ServiceException;

public class SDOValueStoreHelper {
    public static final SDOValueStoreHelper INSTANCE = new SDOValueStoreHelper();

    public static boolean isDataType(Type type) {
        throw new UnsupportedOperationException("engine");
    }

    public static boolean isComplexDataType(Type type) {
        throw new UnsupportedOperationException("engine");
    }

    public static boolean hasRetrievedOnCreateKeyAttrs(ViewObject viewObject) {
        throw new UnsupportedOperationException("engine");
    }

    public static boolean hasRetrievedOnUpdateKeyAttrs(ViewObject viewObject) {
        throw new UnsupportedOperationException("engine");
    }

    public static boolean isHistoryVersionAttribute(AttributeDefImpl attrDef) {
        throw new UnsupportedOperationException("engine");
    }

    public static AttributeDef lookupAttributeDef(ViewRowImpl row, String name) {
        throw new UnsupportedOperationException("engine");
    }

    public Properties getAppModuleSessionProperties() {
        throw new UnsupportedOperationException("engine");
    }

    public void setSessionEnv(SessionCookie cookie) {
        throw new UnsupportedOperationException("engine");
    }

    public String applyFindCriteria(FindCriteria findCriteria, ViewObject viewObject, String vcName) {
        throw new UnsupportedOperationException("engine");
    }

    public void unsetAppliedCriteria(ViewObject viewObject, String vcName) {
        throw new UnsupportedOperationException("engine");
    }

    public Row[] findRows(FindCriteria findCriteria, ViewObject viewObject) {
        throw new UnsupportedOperationException("engine");
    }

    public void resetSelectedAttributes(ViewObject viewObject, Type type, FindCriteria findCriteria) {
        throw new UnsupportedOperationException("engine");
    }

    public Key buildKeyValues(DataObject dataObject, ViewObject viewObject) {
        throw new UnsupportedOperationException("engine");
    }

    public String[] getAlternateKeyNames(ViewObject viewObject) {
        throw new UnsupportedOperationException("engine");
    }

    public Key getAlternateKeyValue(ViewObject viewObject, String altKeyName, DataObject dataObject) {
        throw new UnsupportedOperationException("engine");
    }

    public Row getRow(Key key, String keyName, RowSet rowSet) {
        throw new UnsupportedOperationException("engine");
    }

    public Row getRowByKeyOrAltKey(ViewObject viewObject, RowSet parentRowSet, DataObject source) {
        throw new UnsupportedOperationException("engine");
    }

    public ServiceException constructServiceException(String errorCode, Object[] params, DataObject source) {
        throw new UnsupportedOperationException("engine");
    }

    public void copyDataObject(DataObject source, DataObject dest, int mode, Object filter, boolean dataTypesOnly) {
        throw new UnsupportedOperationException("engine");
    }

    public DataObject createDataObject(Row row, Class interfaceClass, FindCriteria findCriteria, boolean deepLoad, boolean serviceScope) {
        throw new UnsupportedOperationException("engine");
    }

    public DataObject createDataObject(AttributeList values, Class interfaceClass, ViewDefImpl viewDef) {
        throw new UnsupportedOperationException("engine");
    }

    public void setSDOValueStore(Row row, FindCriteria findCriteria, boolean deepLoad, boolean serviceScope, DataObject dataObject) {
        throw new UnsupportedOperationException("engine");
    }

    public DataObject dataObjectToRow(DataObject source, Row row, int mode, boolean create, boolean disconnected, boolean setChildren) {
        throw new UnsupportedOperationException("engine");
    }

    public DataObject dataObjectToRow(DataObject source, Row row, int mode, boolean create, boolean disconnected, boolean setChildren, HashMap oldValuesMap) {
        throw new UnsupportedOperationException("engine");
    }

    public void rowToDataObject(Row row, DataObject dest, int mode) {
        throw new UnsupportedOperationException("engine");
    }

    public AttributeDef getAttributeDef(ViewRowImpl row, String name) {
        throw new UnsupportedOperationException("engine");
    }

    public AttributeList getAttributeList(ViewObjectImpl viewObject, DataObject source) {
        throw new UnsupportedOperationException("engine");
    }

    public AttributeList getAttributeList(ViewObjectImpl viewObject, DataObject source, Collection<String> attrNames) {
        throw new UnsupportedOperationException("engine");
    }

    public ViewObject getChildViewObject(ViewObject viewObject, ViewDefImpl viewDef, String accessorName) {
        throw new UnsupportedOperationException("engine");
    }

    public AttributeList getDiscriAttributeList(ViewObjectImpl viewObject, DataObject source) {
        throw new UnsupportedOperationException("engine");
    }

    public AttributeList getInitAttributeList(ViewObjectImpl viewObject, DataObject source) {
        throw new UnsupportedOperationException("engine");
    }

    public AttributeList getInitValuesForCreate(ViewObjectImpl viewObject, DataObject source) {
        throw new UnsupportedOperationException("engine");
    }

    public AttributeList getParentAttributeList(ViewObject viewObject, ViewRowImpl row, String accessorName) {
        throw new UnsupportedOperationException("engine");
    }

    public ViewDefImpl getTargetViewDef(ViewObjectImpl viewObject, DataObject dataObject) {
        throw new UnsupportedOperationException("engine");
    }

    public boolean isComposition(ViewObject viewObject, ViewDefImpl viewDef, String accessorName) {
        throw new UnsupportedOperationException("engine");
    }

    public boolean isCompositeOwner(ViewObject viewObject, ViewDefImpl viewDef, String accessorName) {
        throw new UnsupportedOperationException("engine");
    }

    public boolean isEntityBasedViewRow(Row row) {
        throw new UnsupportedOperationException("engine");
    }

    public void passdownFKReferece(ViewObject viewObject, ViewDefImpl viewDef, String accessorName, DataObject parent, DataObject child) {
        throw new UnsupportedOperationException("engine");
    }

    public void passdownFKReferece(ViewObject viewObject, ViewDefImpl viewDef, String accessorName, DataObject parent, List children) {
        throw new UnsupportedOperationException("engine");
    }

    public Object preprocessPropertyValue(Object value) {
        throw new UnsupportedOperationException("engine");
    }

    public void setChildProperty(DataObject parent, DataObject child, Property property) {
        throw new UnsupportedOperationException("engine");
    }

    public void setDataTypeProperties(DataObject source, DataObject dest) {
        throw new UnsupportedOperationException("engine");
    }

    public void setSDOValueStoreReturnMode(DataObject dataObject, String returnMode) {
        throw new UnsupportedOperationException("engine");
    }

    public void setSDOValueStoreToExpandAllChildren(DataObject dataObject, boolean expand) {
        throw new UnsupportedOperationException("engine");
    }

    public void setSDOValueStoreToNavigateManyChild(DataObject dataObject, boolean navigate) {
        throw new UnsupportedOperationException("engine");
    }

    public void validateComplexTypeConflictValues(DataObject request, ViewRowImpl row) {
        throw new UnsupportedOperationException("engine");
    }
}
