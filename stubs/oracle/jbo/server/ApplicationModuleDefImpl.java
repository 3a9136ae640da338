/*
 * Stand-in for the application module definition: only the members the service layer calls.
 */
package oracle.jbo.server;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.jbo.NoDefException;
import oracle.jbo.common.CommonMessageBundle;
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

    private static final Map<String, ApplicationModuleDefImpl> DEFS = new ConcurrentHashMap<String, ApplicationModuleDefImpl>();

    private final String fullName;
    private final Map<String, String> serverInterfaceNames = new HashMap<String, String>();
    private PersDefBase persDef;

    /** A module definition with its full name, such as "hr.DeptAM". */
    public ApplicationModuleDefImpl(String fullName) {
        this.fullName = fullName;
    }

    /** Makes the definition known to findDefObject; the application calls it at start. */
    public ApplicationModuleDefImpl register() {
        DEFS.put(fullName, this);
        return this;
    }

    /** The registered definition of that full name; NoDefException when there is none. */
    public static ApplicationModuleDefImpl findDefObject(String name) {
        ApplicationModuleDefImpl def = name == null ? null : DEFS.get(name);
        if (def == null) {
            throw new NoDefException(CommonMessageBundle.class, "25002", new Object[] { name, "ApplicationModule" });
        }
        return def;
    }

    public String getFullName() {
        return fullName;
    }

    /** Names the interface of a kind, such as "ServiceInterface" gives "hr.DeptService". */
    public void setServerInterfaceName(String kind, String interfaceName) {
        serverInterfaceNames.put(kind, interfaceName);
    }

    public void setPersDef(PersDefBase persDef) {
        this.persDef = persDef;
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
        return serverInterfaceNames.get(kind);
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

    /** The persisted definition of the module, or null. */
    public PersDefBase getPersDef() {
        return persDef;
    }
}
