/*
 * Stand-in for the metadata customization configuration: only the members the service layer calls.
 */
package oracle.mds.config;

public class CustConfig {
    public static final CustConfig NO_CUSTOMIZATIONS = new CustConfig();
}
