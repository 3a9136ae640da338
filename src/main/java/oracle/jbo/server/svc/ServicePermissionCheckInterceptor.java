/*
 * Checks a permission before letting an intercepted call proceed. The permission class is loaded
 * by name through the thread's context class loader, defaulting to WSFunctionPermission. It is
 * built from a resource name taken from the target class's public static NAME field and from an
 * action. AccessController.checkPermission throws when access is denied, which stops the call.
 * permissionOldStyle selects one of two naming schemes.
 */
package oracle.jbo.server.svc;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.Permission;

import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

import oracle.adf.share.logging.ADFLogger;

public class ServicePermissionCheckInterceptor {
    
    /**
     * Used when no permission class name has been set.
     */
    private final static String WSFUNCTIONPERMISSION_CLASS = "oracle.wsm.security.WSFunctionPermission";
    
    private boolean permissionOldStyle = false;
    private String permissionClassName = null;
    
    public ServicePermissionCheckInterceptor() {
        super();
    }

    @AroundInvoke
    public Object checkPermission(InvocationContext invocationCtx) throws Exception {

        String resourceName = null;
        String actionName = null;
        try { 
            Class ejbClass = invocationCtx.getTarget().getClass();
            
            // the resource name comes from the target's public static NAME field
            Field nameField = ejbClass.getField("NAME");
            resourceName = (String)nameField.get(null);
            // Braces are stripped, so a NAME of "{ns}Svc" becomes "nsSvc".
            resourceName = resourceName.replaceAll("[{]", "").replaceAll("[}]", "");
            // For a method named find: old style checks resource "nsSvc" with action "find", while
            // new style checks "nsSvc#find" with action "invoke".
            if (isPermissionOldStyle()) {
                actionName = invocationCtx.getMethod().getName();
            } else {
                actionName = "invoke";
            }

            if (!isPermissionOldStyle()) {
                resourceName = resourceName + "#" + invocationCtx.getMethod().getName();
            }
            
            // The default is applied once and stays in the instance field for later calls.
            if(permissionClassName == null) {
                setPermissionClassName(WSFUNCTIONPERMISSION_CLASS);
            } 
            
            //old style: resource name with the method name as action
            //new style: "resource#method" with the action "invoke"
            Permission permission = (Permission)newInstance(getPermissionClassName(), 
                                                            new Class[]{String.class, String.class}, 
                                                            new Object[]{resourceName, actionName});
            try {                                      
                // The optional setter is called reflectively; permission classes that lack it or
                // fail in it are used as they are.
                invokeMethod(permission, "setPermissionOldStyle", new Class[]{boolean.class}, 
                                                                        new Object[]{isPermissionOldStyle()});
            } catch(Exception ae) {
                //the permission class may not support setPermissionOldStyle; ignore
            }
            // A denial throws AccessControlException, which the catch below logs and rethrows.
            AccessController.checkPermission(permission);
            //perform required business method if permission has been authorized.
            return invocationCtx.proceed(); 
        } catch (Exception e) {
            // Every exception, including a denial, a missing NAME field or one from the business
            // method, is logged at info and rethrown unchanged.
            ADFLogger.createADFLogger(this.getClass()).info(e);
            throw e;
        }
    }

    public void setPermissionOldStyle(boolean permissionOldStyle) {
        this.permissionOldStyle = permissionOldStyle;
    }

    public boolean isPermissionOldStyle() {
        return permissionOldStyle;
    }

    public void setPermissionClassName(String permissionClassName) {
        this.permissionClassName = permissionClassName;
    }

    public String getPermissionClassName() {
        return permissionClassName;
    }
    
    /**
     * Needs a public constructor taking two Strings, because getConstructor only finds public
     * ones.
     */
    private static Object newInstance(String classname, Class[] paramTypes, Object[] params) 
        throws ClassNotFoundException, 
        NoSuchMethodException, 
        InstantiationException, 
        IllegalAccessException, 
        InvocationTargetException {
        ClassLoader classloader = Thread.currentThread().getContextClassLoader();
        Class targetClass = classloader.loadClass(classname);
        Constructor constructor = targetClass.getConstructor(paramTypes);
        return constructor.newInstance(params);
    }
    
    private static Object invokeMethod(Object instance, String methodname, Class[] paramTypes, Object[] params) 
        throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
            // getMethod only finds public methods, including inherited ones.
            Method method = instance.getClass().getMethod(methodname, paramTypes);
            return method.invoke(instance, params);
                        
    }
}
