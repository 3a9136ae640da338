/*
 * Wraps an object in a dynamic proxy so that each call runs under the thread context, JAAS subject
 * and access-control context captured when the proxy was built. Each call passes from the
 * invocation handler to a privileged action, which invokes the target by reflection and converts
 * any failure through the service exception helper.
 */
package oracle.jbo.server.svc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.PrivilegedAction;

import javax.security.auth.Subject;

import oracle.jbo.service.errors.ServiceExceptionHelper;

public class WLSContextCrossAppProxy {
	public static <T> T makeProxy(Class<T> ifc, T impl) {
		return WLSCrossAppProxy.makeProxy(ifc, impl);
    }

	public static <T> T makeProxy(ClassLoader classLoader, Class<T> ifc, T impl) {
		return WLSCrossAppProxy.makeProxy(classLoader, ifc, impl);
		
	}
	static public class WLSCrossAppProxy implements InvocationHandler {
	    Object impl;
	    private WLSThreadContext context;
	    private Subject callerSubject;
	    private AccessControlContext acContext;

	    public WLSCrossAppProxy(Object impl) {
	        this.impl = impl;
	        context = WLSThreadContext.getCurrent();
	        // Snapshot taken on the creating thread, so later calls run as this caller whichever
	        // thread makes them.
	        acContext = AccessController.getContext();
	        callerSubject = Subject.getSubject(acContext);
	    }

	    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
	    	// The previous context is returned and restored in the finally block, even when the
	    	// call throws.
	    	Object saved = WLSThreadContext.setContext(context);
	    	try {
		        PrivilegedAction sAction = new ServiceJTAAction(method, args);
		        // Permissions are limited to the captured access-control context rather than the
		        // current one.
		        return Subject.doAsPrivileged(callerSubject, sAction, acContext);
	    	}
	    	finally {
	    		WLSThreadContext.unsetContext(saved);
	    	}
	    }
	    
	    public static <T> T makeProxy(Class<T> ifc, T impl) {
	        // Uses the thread's context loader; the other overload lets callers pick a loader that
	        // can see ifc.
	        return (T)Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(),
	                                         new Class[]{ ifc }, new WLSCrossAppProxy(impl));
	    }
	    public static <T> T makeProxy(ClassLoader classLoader, Class<T> ifc, T impl) {
	        return (T)Proxy.newProxyInstance(classLoader,
	                                         new Class[]{ ifc }, new WLSCrossAppProxy(impl));
	    }
	    
	    public class ServiceJTAAction implements PrivilegedAction {
	        private Method smethod;
	        private Object[] sargs;

	        public ServiceJTAAction(Method smethod, Object[] sargs) {
	            this.smethod = smethod;
	            this.sargs = sargs;
	        }

	        public Object run() {
	            try {
	                // Any exception, including the InvocationTargetException that wraps one thrown
	                // by the target, is handed to the helper, and its result is thrown.
	                return smethod.invoke(impl, sargs);
	            } catch (Exception e) {
	                throw ServiceExceptionHelper.extractServiceException(e, null, null);
	            }
	        }
	    }
	}

}
