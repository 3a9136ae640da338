/*
 * Stand-in for the persisted application module definition: only the members the service layer calls.
 */
package oracle.jbo.server;

import java.util.Map;

import oracle.jbo.mom.PersDefBase;

public class PDefApplicationModule extends PersDefBase {
    public Map<String, String> getViewSchemaLocationMap() {
        throw new UnsupportedOperationException("engine");
    }
}
