/*
 * Stand-in for the SDO helper of the SDO bridge: only the members the service layer calls.
 */
package oracle.jbo.common.sdo;

import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.TypeHelper;
import commonj.sdo.helper.XMLHelper;

import oracle.jbo.AttributeDef;
import oracle.jbo.Row;

import org.eclipse.persistence.sdo.SDOType;
import org.eclipse.persistence.sdo.helper.SDOHelperContext;

public class SDOHelper {
    public static final SDOHelper INSTANCE = new SDOHelper();
    public static final String RESOURCE_LOCATION = "oracle.jbo.sdo.resourceLocation";
    public static final String RESOURCE_NAME = "oracle.jbo.sdo.resourceName";
    public static final String SCHEMA_LAST_MODIFIED_DATE = "oracle.jbo.sdo.schemaLastModifiedDate";

    public void defineSchema(String location, String name) throws Exception {
        throw new UnsupportedOperationException("engine");
    }

    public void redefineSchema(SDOHelperContext helperContext, String location) throws Exception {
        throw new UnsupportedOperationException("engine");
    }

    public String getSDOHelperContextId(Class serviceClass) {
        throw new UnsupportedOperationException("engine");
    }

    public void setLocalSDOHelperContextId(String id, Class serviceClass) {
        throw new UnsupportedOperationException("engine");
    }

    public SDOHelperContext getSDOHelperContext() {
        throw new UnsupportedOperationException("engine");
    }

    public DataFactory getDataFactory() {
        throw new UnsupportedOperationException("engine");
    }

    public TypeHelper getTypeHelper() {
        throw new UnsupportedOperationException("engine");
    }

    public XMLHelper getXMLHelper() {
        throw new UnsupportedOperationException("engine");
    }

    public SDOType getSDOType(Type type) {
        throw new UnsupportedOperationException("engine");
    }

    public boolean isDataType(Type type) {
        throw new UnsupportedOperationException("engine");
    }

    public boolean isComplexDataType(Type type) {
        throw new UnsupportedOperationException("engine");
    }

    public Object convertToBC4JValue(Class javaType, Object value, Row row, String attrName) {
        throw new UnsupportedOperationException("engine");
    }

    public Object convertToBC4JValue(Class javaType, Object value, AttributeDef attrDef) {
        throw new UnsupportedOperationException("engine");
    }

    public Object convertToSDOValue(Class javaType, Object value, Property property) {
        throw new UnsupportedOperationException("engine");
    }
}
