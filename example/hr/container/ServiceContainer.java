/*
 * Start: a small EJB container. It hosts one service bean, hands it a SessionContext with a caller
 * principal, and calls its business methods through ServicePermissionCheckInterceptor and
 * ServiceContextInterceptor, each call inside a JTA transaction of the process-wide transaction
 * manager, as for a container-managed REQUIRED method.
 */
package hr.container;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.interceptor.InvocationContext;
import javax.naming.NamingException;
import javax.transaction.Status;
import javax.transaction.TransactionManager;

import oracle.jbo.server.JTATxnHandlerImpl;
import oracle.jbo.server.svc.ServiceContextInterceptor;
import oracle.jbo.server.svc.ServicePermissionCheckInterceptor;

/**
 * Interceptors run in list order, and the bean method runs only after the last one proceeds.
 */
public class ServiceContainer {
    /** One around-invoke step of the chain. */
    public interface Interceptor {
        Object aroundInvoke(InvocationContext ctx) throws Exception;
    }

    private final Object bean;
    private final List<Interceptor> interceptors = new ArrayList<Interceptor>();

    /** Hosts the bean with the permission check and the service context interceptors. */
    public ServiceContainer(Object bean, Principal caller) {
        this(bean, caller, true);
    }

    /** Hosts the bean; without the permission check when checkPermission is false. */
    public ServiceContainer(Object bean, Principal caller, boolean checkPermission) {
        this.bean = bean;
        // The permission check goes in first, so a refused call reaches neither the context
        // interceptor nor the bean.
        if (checkPermission) {
            ServicePermissionCheckInterceptor permission = new ServicePermissionCheckInterceptor();
            interceptors.add(permission::checkPermission);
        }
        ServiceContextInterceptor context = new ServiceContextInterceptor();
        interceptors.add(context::removeCurrentADFContext);
        // Only a SessionBean is given the context. Any failure of setSessionContext fails
        // construction.
        if (bean instanceof SessionBean) {
            try {
                ((SessionBean)bean).setSessionContext(sessionContext(caller));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The process-wide JTA transaction manager. */
    public static TransactionManager transactionManager() {
        try {
            // Wrapping NamingException spares callers a checked exception.
            return JTATxnHandlerImpl.getTransactionManager();
        } catch (NamingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Calls the bean's public method of that name and argument count through the interceptors.
     * A transaction already begun on this thread is joined; otherwise one is begun, committed
     * after the call and rolled back when the call fails.
     */
    public Object invoke(String methodName, Object... args) throws Exception {
        Method method = findMethod(methodName, args.length);
        TransactionManager tm = transactionManager();
        // A transaction already on the thread is joined, and only one begun here is ended here.
        boolean begun = tm.getStatus() == Status.STATUS_NO_TRANSACTION;
        if (begun) {
            tm.begin();
        }
        Object result;
        try {
            result = new Invocation(method, args, 0).proceed();
        } catch (Exception e) {
            // Only a transaction begun here is rolled back here. A joined one is marked
            // rollback-only, so its owner's commit cannot succeed.
            if (begun) {
                tm.rollback();
            } else {
                tm.setRollbackOnly();
            }
            throw e;
        }
        // A commit failure propagates as is, after the bean call has already returned.
        if (begun) {
            tm.commit();
        }
        return result;
    }

    /**
     * Calls the bean's public method through the interceptors without a transaction, as for a
     * container-managed NOT_SUPPORTED method.
     */
    public Object invokeWithoutTransaction(String methodName, Object... args) throws Exception {
        return new Invocation(findMethod(methodName, args.length), args, 0).proceed();
    }

    private Method findMethod(String name, int argCount) {
        // getMethods includes inherited public methods and returns them in no particular order.
        // Among overloads with the same argument count, any one may be picked.
        for (Method m : bean.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == argCount) {
                return m;
            }
        }
        throw new IllegalArgumentException("No business method " + name + " with " + argCount + " arguments");
    }

    private static SessionContext sessionContext(Principal caller) {
        // The proxy answers only getCallerPrincipal, isCallerInRole (always false) and toString.
        // Any other method, equals and hashCode included, throws UnsupportedOperationException.
        return (SessionContext)Proxy.newProxyInstance(ServiceContainer.class.getClassLoader(),
                                                     new Class[] { SessionContext.class }, (proxy, m, a) -> {
            switch (m.getName()) {
            case "getCallerPrincipal":
                return caller;
            case "isCallerInRole":
                return false;
            case "toString":
                return "SessionContext[" + caller + "]";
            default:
                throw new UnsupportedOperationException(m.getName());
            }
        });
    }

    /** The InvocationContext of one call at one position of the interceptor chain. */
    private class Invocation implements InvocationContext {
        private final Method method;
        private Object[] parameters;
        private final int position;
        private final Map<String, Object> contextData = new HashMap<String, Object>();

        Invocation(Method method, Object[] parameters, int position) {
            this.method = method;
            this.parameters = parameters;
            this.position = position;
        }

        public Object getTarget() {
            return bean;
        }

        public Method getMethod() {
            return method;
        }

        public java.lang.reflect.Constructor<?> getConstructor() {
            return null;
        }

        public Object[] getParameters() {
            return parameters;
        }

        public void setParameters(Object[] params) {
            parameters = params;
        }

        public Map<String, Object> getContextData() {
            return contextData;
        }

        public Object getTimer() {
            return null;
        }

        public Object proceed() throws Exception {
            // Each step gets a fresh Invocation with its own context data map, so values put there
            // are not seen by the next step. Parameters set before proceed are passed on.
            if (position < interceptors.size()) {
                return interceptors.get(position).aroundInvoke(new Invocation(method, parameters, position + 1));
            }
            try {
                return method.invoke(bean, parameters);
            } catch (InvocationTargetException e) {
                Throwable t = e.getTargetException();
                if (t instanceof Exception) {
                    throw (Exception)t;
                }
                throw (Error)t;
            }
        }

        public String toString() {
            return method.getName() + Arrays.toString(parameters);
        }
    }
}
