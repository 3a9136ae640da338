/*
 * Stand-in for the pool manager: only the members the service layer calls.
 */
package oracle.jbo.common.ampool;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import oracle.jbo.ConfigException;
import oracle.jbo.common.CommonMessageBundle;
import oracle.jbo.server.ApplicationModuleDefImpl;

public class PoolMgr {
    private static final PoolMgr INSTANCE = new PoolMgr();
    private final Map<String, ApplicationPool> pools = new ConcurrentHashMap<String, ApplicationPool>();

    public static PoolMgr getInstance() {
        return INSTANCE;
    }

    /** The pool of that name, or null. */
    public Object getResourcePool(String name) {
        return pools.get(name);
    }

    /**
     * The pool of that name, created on first use for the registered module definition of the
     * package that has the configuration; ConfigException when none has it.
     */
    public Object findPool(String poolName, String packageName, String configName, Properties props) {
        return pools.computeIfAbsent(poolName, n -> {
            ApplicationModuleDefImpl def = ApplicationModuleDefImpl.findByConfiguration(packageName, configName);
            if (def == null) {
                throw new ConfigException(CommonMessageBundle.class, "02381",
                                          new Object[] { "no module definition has configuration " + poolName });
            }
            return new ApplicationPool(n, def, props);
        });
    }
}
