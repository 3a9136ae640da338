/*
 * Stand-in for the persisted application module definition: only the members the service layer calls.
 */
package oracle.jbo.server;

import java.util.Map;

import oracle.jbo.mom.PersDefBase;

public class PDefApplicationModule extends PersDefBase {
    private final Map<String, String> viewSchemaLocationMap;

    /** A persisted module definition whose view schemas live at the given locations, by namespace. */
    public PDefApplicationModule(Map<String, String> viewSchemaLocationMap) {
        this.viewSchemaLocationMap = viewSchemaLocationMap;
    }

    /** Schema locations of the module's view types, keyed by namespace. */
    public Map<String, String> getViewSchemaLocationMap() {
        return viewSchemaLocationMap;
    }
}
