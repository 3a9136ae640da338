/*
 * Stand-in for the SDO type handler of the SDO bridge: only the members the service layer calls.
 */
package oracle.jbo.common.sdo;

import commonj.sdo.DataObject;

import java.lang.invoke.MethodType;
import java.util.HashMap;
import java.util.Map;

import oracle.jbo.common.service.ReflectionHelper;

public class SDOTypeHandler {
    /** The class an SDO value of that Java type has: the wrapper class of a primitive, else the type itself. */
    public static String getSDOJavaClassName(String javaClassName) {
        Class primitive = PRIMITIVES.get(javaClassName);
        return primitive == null ? javaClassName : MethodType.methodType(primitive).wrap().returnType().getName();
    }

    /**
     * The data object type whose result wrapper carries values of that Java type: the type itself
     * for a data object interface; null (the generic result) for anything else.
     */
    public static String getSDOWrapperClassName(String javaClassName) {
        if (javaClassName == null || PRIMITIVES.containsKey(javaClassName)) {
            return null;
        }
        try {
            return DataObject.class.isAssignableFrom(ReflectionHelper.loadClass(javaClassName)) ? javaClassName : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static final Map<String, Class> PRIMITIVES = new HashMap<String, Class>();
    static {
        for (Class c : new Class[] { boolean.class, byte.class, char.class, short.class, int.class, long.class,
                                     float.class, double.class }) {
            PRIMITIVES.put(c.getName(), c);
        }
    }
}
