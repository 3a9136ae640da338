/*
 * Stand-in for the reflection helper: only the members the service layer calls.
 */
package oracle.jbo.common.service;

public class ReflectionHelper {
    /** Loads a class through the context class loader. */
    public static Class loadClass(String name) throws ClassNotFoundException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = ReflectionHelper.class.getClassLoader();
        }
        return Class.forName(name, true, loader);
    }

    /** Creates an instance of the named class with its public no-argument constructor. */
    public static Object newInstance(String name) throws Exception {
        return loadClass(name).getConstructor().newInstance();
    }
}
