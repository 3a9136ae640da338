/*
 * Stand-in for the metadata upgrade handler base class: only the members the service layer calls.
 */
package oracle.adfinternal.share.upgrade;

public abstract class ADFMetadataUpgradeHandler {
    /** Upgrades the metadata of the store for the given site customization class. */
    public abstract Object upgradeMetadata(String siteLayerCustomizationClassName) throws Exception;
}
