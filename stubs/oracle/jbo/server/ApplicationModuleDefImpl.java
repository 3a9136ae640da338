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
        private final String name;
        private final Class[] paramTypes;
        private final ServiceMethodType returnType;
        private final ServiceMethodType[] params;

        /** The module method of that name and Java parameter types, with its declared types. */
        public ServiceInterfaceMethod(String name, Class[] paramTypes, ServiceMethodType returnType,
                                      ServiceMethodType... params) {
            this.name = name;
            this.paramTypes = paramTypes;
            this.returnType = returnType;
            this.params = params;
        }

        public ServiceMethodType getReturnType() {
            return returnType;
        }

        boolean matches(String methodName, Class[] types) {
            return name.equals(methodName) && java.util.Arrays.equals(paramTypes, types);
        }
    }

    /**
     * The declared type of a service method return or parameter: the Java class name (of the
     * elements, for a list) and, for rows, the view usage they belong to.
     */
    public static class ServiceMethodType {
        private final String javaType;
        private final String viewObjectName;

        public ServiceMethodType(String javaType, String viewObjectName) {
            this.javaType = javaType;
            this.viewObjectName = viewObjectName;
        }

        public String getJavaType() {
            return javaType;
        }

        public String getViewObjectName() {
            return viewObjectName;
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
    private final java.util.List<ServiceInterfaceMethod> serviceMethods = new java.util.concurrent.CopyOnWriteArrayList<ServiceInterfaceMethod>();

    /** A module definition with its full name, such as "a.b.MyAM". */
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
        // Only definitions added through register are found here. The framework's own
        // findDefObject loads a definition it has not seen yet from the XML metadata of that name.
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

    /** Adds a configuration of the module, such as "MyAMLocal". */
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

    /** Names the interface of a kind, such as "ServiceInterface" gives "a.b.MyService". */
    public void setServerInterfaceName(String kind, String interfaceName) {
        serverInterfaceNames.put(kind, interfaceName);
    }

    public void setPersDef(PersDefBase persDef) {
        this.persDef = persDef;
    }

    /** The declared Java type of that parameter of a service method, or null when not declared. */
    public String getParameterTypeForServiceMethod(String methodName, Class[] paramTypes, int paramIndex) {
        ServiceInterfaceMethod m = getServiceMethod(methodName, paramTypes);
        return m == null || paramIndex >= m.params.length || m.params[paramIndex] == null ? null
            : m.params[paramIndex].getJavaType();
    }

    /** The declared Java return type of a service method, or null when not declared. */
    public String getReturnTypeForServiceMethod(String methodName, Class[] paramTypes) {
        ServiceInterfaceMethod m = getServiceMethod(methodName, paramTypes);
        return m == null || m.returnType == null ? null : m.returnType.getJavaType();
    }

    /** The service method of that name and Java parameter types, or null. */
    public ServiceInterfaceMethod getServiceMethod(String methodName, Class[] paramTypes) {
        for (ServiceInterfaceMethod m : serviceMethods) {
            if (m.matches(methodName, paramTypes)) {
                return m;
            }
        }
        return null;
    }

    /** Adds a method of the module class to the service interface. */
    public ApplicationModuleDefImpl addServiceMethod(ServiceInterfaceMethod method) {
        serviceMethods.add(method);
        return this;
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
