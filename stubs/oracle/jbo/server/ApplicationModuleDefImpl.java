/*
 * Stand-in for the application module definition: only the members the service layer calls.
 */
package oracle.jbo.server;

import oracle.jbo.mom.PersDefBase;

public class ApplicationModuleDefImpl {
    /** A service method of the module's service interface. */
    public static class ServiceInterfaceMethod {
        public ServiceMethodType getReturnType() {
            throw new UnsupportedOperationException("engine");
        }
    }

    /** The declared type of a service method return or parameter. */
    public static class ServiceMethodType {
        public String getViewObjectName() {
            throw new UnsupportedOperationException("engine");
        }
    }

    public static ApplicationModuleDefImpl findDefObject(String name) {
        throw new UnsupportedOperationException("engine");
    }

    public String getParameterTypeForServiceMethod(String methodName, Class[] paramTypes, int paramIndex) {
        throw new UnsupportedOperationException("engine");
    }

    public String getReturnTypeForServiceMethod(String methodName, Class[] paramTypes) {
        throw new UnsupportedOperationException("engine");
    }

    public ServiceInterfaceMethod getServiceMethod(String methodName, Class[] paramTypes) {
        throw new UnsupportedOperationException("engine");
    }

    public String getServerInterfaceName(String kind) {
        throw new UnsupportedOperationException("engine");
    }

    public boolean getSvuCanCreate(String svuName) {
        throw new UnsupportedOperationException("engine");
    }

    public boolean getSvuCanUpdate(String svuName) {
        throw new UnsupportedOperationException("engine");
    }

    public boolean getSvuCanMerge(String svuName) {
        throw new UnsupportedOperationException("engine");
    }

    public boolean getSvuCanDelete(String svuName) {
        throw new UnsupportedOperationException("engine");
    }

    public String[] getSvuNames() {
        throw new UnsupportedOperationException("engine");
    }

    public PersDefBase getPersDef() {
        throw new UnsupportedOperationException("engine");
    }
}
