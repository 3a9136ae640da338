/*
 * Stand-in for the application module definition: only the members the service layer calls.
 */
package oracle.jbo.server;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.jbo.NoDefException;
import oracle.jbo.common.CommonMessageBundle;
import oracle.jbo.mom.PersDefBase;

public class ApplicationModuleDefImpl {
    /** A service method of the module's service interface. */
    public static class ServiceInterfaceMethod {
        public ServiceMethodType getReturnType() {
            throw new UnsupportedOperationException("meta");
        }
    }

    /** The declared type of a service method return or parameter. */
    public static class ServiceMethodType {
        public String getViewObjectName() {
            throw new UnsupportedOperationException("meta");
        }
    }

    private static final Map<String, ApplicationModuleDefImpl> DEFS = new ConcurrentHashMap<String, ApplicationModuleDefImpl>();

    private final String fullName;
    private final Map<String, String> serverInterfaceNames = new HashMap<String, String>();
    private PersDefBase persDef;
    private final Map<String, String> viewUsages = new LinkedHashMap<String, String>();
    private final Map<String, boolean[]> serviceViewUsages = new LinkedHashMap<String, boolean[]>();
    private final java.util.Set<String> configurations = new java.util.HashSet<String>();
    private Class moduleClass = ApplicationModuleImpl.class;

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

    /** The registered definition in that package with a configuration of that name, or null. */
    public static ApplicationModuleDefImpl findByConfiguration(String packageName, String configName) {
        for (ApplicationModuleDefImpl def : DEFS.values()) {
            String name = def.fullName;
            String pkg = name.lastIndexOf('.') < 0 ? null : name.substring(0, name.lastIndexOf('.'));
            if (def.configurations.contains(configName) && java.util.Objects.equals(pkg, packageName)) {
                return def;
            }
        }
        return null;
    }

    /** Adds a configuration of the module, such as "DeptAMLocal". */
    public ApplicationModuleDefImpl addConfiguration(String configName) {
        configurations.add(configName);
        return this;
    }

    /** Adds a view object usage of that name of a view definition. */
    public ApplicationModuleDefImpl addViewUsage(String name, String viewDefFullName) {
        viewUsages.put(name, viewDefFullName);
        return this;
    }

    /** The view object usages: name to view definition full name, in order. */
    public Map<String, String> getViewUsages() {
        return new LinkedHashMap<String, String>(viewUsages);
    }

    /** Exposes a view usage to the service with the operations it allows. */
    public ApplicationModuleDefImpl addServiceViewUsage(String name, boolean canCreate, boolean canUpdate,
                                                        boolean canMerge, boolean canDelete) {
        serviceViewUsages.put(name, new boolean[] { canCreate, canUpdate, canMerge, canDelete });
        return this;
    }

    /** The class of the module instances, ApplicationModuleImpl or a subclass. */
    public Class getModuleClass() {
        return moduleClass;
    }

    public ApplicationModuleDefImpl setModuleClass(Class moduleClass) {
        this.moduleClass = moduleClass;
        return this;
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
        throw new UnsupportedOperationException("meta");
    }

    public String getReturnTypeForServiceMethod(String methodName, Class[] paramTypes) {
        throw new UnsupportedOperationException("meta");
    }

    public ServiceInterfaceMethod getServiceMethod(String methodName, Class[] paramTypes) {
        throw new UnsupportedOperationException("meta");
    }

    public String getServerInterfaceName(String kind) {
        return serverInterfaceNames.get(kind);
    }

    public boolean getSvuCanCreate(String svuName) {
        return svuFlag(svuName, 0);
    }

    public boolean getSvuCanUpdate(String svuName) {
        return svuFlag(svuName, 1);
    }

    public boolean getSvuCanMerge(String svuName) {
        return svuFlag(svuName, 2);
    }

    public boolean getSvuCanDelete(String svuName) {
        return svuFlag(svuName, 3);
    }

    public String[] getSvuNames() {
        return serviceViewUsages.keySet().toArray(new String[0]);
    }

    /** A name that is no service view usage restricts nothing; its lookup fails later. */
    private boolean svuFlag(String svuName, int flag) {
        boolean[] flags = serviceViewUsages.get(svuName);
        return flags == null || flags[flag];
    }

    /** The persisted definition of the module, or null. */
    public PersDefBase getPersDef() {
        return persDef;
    }
}
