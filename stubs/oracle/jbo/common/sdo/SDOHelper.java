/*
 * Stand-in for the SDO helper of the SDO bridge: only the members the service layer calls. Schemas
 * are defined from the class path into helper contexts named by their folder; the current context
 * is the one of the current service context, else the global one.
 */
package oracle.jbo.common.sdo;

import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.HelperContext;
import commonj.sdo.helper.TypeHelper;
import commonj.sdo.helper.XMLHelper;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import oracle.adf.share.ADFContext;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.common.service.ServiceADFContext;

import org.eclipse.persistence.internal.helper.ConversionManager;
import org.eclipse.persistence.sdo.SDOType;
import org.eclipse.persistence.sdo.helper.SDOHelperContext;
import org.eclipse.persistence.sdo.helper.SDOXSDHelper;
import org.eclipse.persistence.sdo.helper.SchemaResolver;
import org.xml.sax.InputSource;

public class SDOHelper {
    public static final SDOHelper INSTANCE = new SDOHelper();
    public static final String RESOURCE_LOCATION = "oracle.jbo.sdo.resourceLocation";
    public static final String RESOURCE_NAME = "oracle.jbo.sdo.resourceName";
    public static final String SCHEMA_LAST_MODIFIED_DATE = "oracle.jbo.sdo.schemaLastModifiedDate";
    private static final String SERVICE_SCHEMA = "META-INF/wsdl/BC4JService.xsd";
    private static final String CP = "classpath:/";

    /** Resolves imports and includes against the class path. */
    private static final SchemaResolver CLASS_PATH_RESOLVER = new SchemaResolver() {
        public Source resolveSchema(Source sourceXSD, String namespace, String schemaLocation) {
            if (schemaLocation == null) {
                return null;
            }
            String path = URI.create(sourceXSD.getSystemId()).resolve(schemaLocation).toString();
            return source(path.startsWith(CP) ? path.substring(CP.length()) : path);
        }

        public InputSource resolveEntity(String publicId, String systemId) {
            return null;
        }
    };

    private static Source source(String path) {
        URL url = resource(path);
        try {
            StreamSource s = new StreamSource(url.openStream());
            s.setSystemId(CP + path);
            return s;
        } catch (java.io.IOException e) {
            throw new JboException(e);
        }
    }

    private static URL resource(String path) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL url = (loader == null ? SDOHelper.class.getClassLoader() : loader).getResource(path);
        if (url == null) {
            throw new IllegalArgumentException("No schema " + path + " on the class path");
        }
        return url;
    }

    /** The id of the helper context of a class-path folder, such as "a/b" for "a/b/". */
    private static String contextId(String location) {
        String id = location.replace('\\', '/');
        while (id.startsWith("/")) {
            id = id.substring(1);
        }
        while (id.endsWith("/")) {
            id = id.substring(0, id.length() - 1);
        }
        return id;
    }

    /**
     * Defines the class-path schema location + name into the helper context of that folder, and
     * records where it came from and when it was last modified.
     */
    public void defineSchema(String location, String name) throws Exception {
        String path = contextId(location) + "/" + name;
        SDOHelperContext ctx = (SDOHelperContext)SDOHelperContext.getHelperContext(contextId(location));
        ((SDOXSDHelper)ctx.getXSDHelper()).define(source(path), CLASS_PATH_RESOLVER);
        URLConnection conn = resource(path).openConnection();
        ctx.setProperty(RESOURCE_LOCATION, location);
        ctx.setProperty(RESOURCE_NAME, name);
        ctx.setProperty(SCHEMA_LAST_MODIFIED_DATE, Long.valueOf(conn.getLastModified()));
        conn.getInputStream().close();
    }

    /** Defines a class-path schema into the given helper context; types it has already are kept. */
    public void redefineSchema(SDOHelperContext helperContext, String location) throws Exception {
        ((SDOXSDHelper)helperContext.getXSDHelper()).define(source(contextId(location)), CLASS_PATH_RESOLVER);
    }

    /**
     * The id of the helper context of a service class: the package folder of the class, or of the
     * nearest superclass whose folder has a context.
     */
    public String getSDOHelperContextId(Class serviceClass) {
        for (Class c = serviceClass; c != null; c = c.getSuperclass()) {
            String id = c.getPackage() == null ? "" : c.getPackage().getName().replace('.', '/');
            if (SDOHelperContext.hasHelperContext(id)) {
                return id;
            }
        }
        return serviceClass.getPackage() == null ? "" : serviceClass.getPackage().getName().replace('.', '/');
    }

    /** Makes the helper context of that id, or of the service class, the current service context's. */
    public void setLocalSDOHelperContextId(String id, Class serviceClass) {
        if (id == null) {
            id = getSDOHelperContextId(serviceClass);
        }
        ADFContext current = ADFContext.getCurrent();
        if (current instanceof ServiceADFContext && SDOHelperContext.hasHelperContext(id)) {
            ((ServiceADFContext)current).setSDOHelperContext((SDOHelperContext)SDOHelperContext.getHelperContext(id));
        }
    }

    /** The current service context's helper context, else the global one. */
    public SDOHelperContext getSDOHelperContext() {
        ADFContext current = ADFContext.getCurrent();
        if (current instanceof ServiceADFContext && ((ServiceADFContext)current).getSDOHelperContext() != null) {
            return ((ServiceADFContext)current).getSDOHelperContext();
        }
        return (SDOHelperContext)SDOHelperContext.getHelperContext();
    }

    /** The current helper context, with the service types defined in it when they are missing. */
    public HelperContext getServiceHelperContext() {
        SDOHelperContext ctx = getSDOHelperContext();
        if (ctx.getTypeHelper().getType(oracle.jbo.common.service.types.ProcessControl.class) == null) {
            try {
                redefineSchema(ctx, "/" + SERVICE_SCHEMA);
            } catch (Exception e) {
                throw new JboException(e);
            }
        }
        return ctx;
    }

    public DataFactory getDataFactory() {
        return getSDOHelperContext().getDataFactory();
    }

    public TypeHelper getTypeHelper() {
        return getSDOHelperContext().getTypeHelper();
    }

    public XMLHelper getXMLHelper() {
        return getSDOHelperContext().getXMLHelper();
    }

    public SDOType getSDOType(Type type) {
        return (SDOType)type;
    }

    public boolean isDataType(Type type) {
        return SDOValueStoreHelper.isDataType(type);
    }

    public boolean isComplexDataType(Type type) {
        return SDOValueStoreHelper.isComplexDataType(type);
    }

    /** An SDO value converted to the attribute's Java type. */
    public Object convertToBC4JValue(Class javaType, Object value, Row row, String attrName) {
        return convert(value, javaType);
    }

    /** An SDO value converted to the attribute's Java type. */
    public Object convertToBC4JValue(Class javaType, Object value, AttributeDef attrDef) {
        return convert(value, javaType);
    }

    /**
     * An attribute value converted to the instance class of the property's type; without a
     * property (a custom method's return), to the given SDO Java type.
     */
    public Object convertToSDOValue(Class javaType, Object value, Property property) {
        Class target = property == null ? javaType : property.getType().getInstanceClass();
        return target == null || target.isPrimitive() ? value : convert(value, target);
    }

    /** The value converted to the type; a list to a list of converted elements when the type is no list. */
    private static Object convert(Object value, Class type) {
        if (value == null || type == null || type.isInstance(value) || oracle.jbo.RowSet.class == type) {
            return value;
        }
        if (value instanceof java.util.List) {
            java.util.List<Object> list = new java.util.ArrayList<Object>();
            for (Object element : (java.util.List)value) {
                list.add(convert(element, type));
            }
            return list;
        }
        return ConversionManager.getDefaultManager().convertObject(value, type);
    }
}
