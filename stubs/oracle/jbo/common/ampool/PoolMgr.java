/*
 * Stand-in for the pool manager: only the members the service layer calls.
 */
package oracle.jbo.common.ampool;

import java.util.Properties;

public class PoolMgr {
    private static final PoolMgr INSTANCE = new PoolMgr();

    public static PoolMgr getInstance() {
        return INSTANCE;
    }

    public Object getResourcePool(String name) {
        throw new UnsupportedOperationException("engine");
    }

    public Object findPool(String poolName, String packageName, String configName, Properties props) {
        throw new UnsupportedOperationException("engine");
    }
}
