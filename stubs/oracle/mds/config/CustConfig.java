/*
 * Stand-in for the metadata customization configuration: only the members the service layer calls.
 */
package oracle.mds.config;

public class CustConfig {
    /** A configuration with no customization layer: sessions see base documents only. */
    public static final CustConfig NO_CUSTOMIZATIONS = new CustConfig(null);

    private final String layerName;

    /** A configuration whose customizations live in the named layer, such as "site". */
    public CustConfig(String layerName) {
        this.layerName = layerName;
    }

    /** The customization layer, or null for none. */
    public String getLayerName() {
        return layerName;
    }
}
