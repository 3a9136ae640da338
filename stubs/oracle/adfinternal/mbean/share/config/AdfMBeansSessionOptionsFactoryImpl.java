/*
 * Stand-in for the site-layer session options factory: only the members the service layer calls.
 * The site layer is named by the customization class's simple name: "a.b.MyCC" gives the
 * layer "MyCC", so its customizations live under .../mdssys/cust/MyCC/ in the store.
 */
package oracle.adfinternal.mbean.share.config;

import oracle.adf.share.mds.SessionOptionsFactory;
import oracle.mds.config.CustConfig;
import oracle.mds.core.SessionOptions;

public class AdfMBeansSessionOptionsFactoryImpl implements SessionOptionsFactory {
    private final String layerName;

    public AdfMBeansSessionOptionsFactoryImpl(String siteCustomizationClassName) {
        layerName = siteCustomizationClassName.substring(siteCustomizationClassName.lastIndexOf('.') + 1);
    }

    /** The default options with the site layer as customization layer. */
    public SessionOptions createSessionOptions(SessionOptions defaultOptions) {
        return new SessionOptions(defaultOptions.getIsolationLevel(), defaultOptions.getLocale(),
                                  new CustConfig(layerName), defaultOptions.getVersionContext(),
                                  defaultOptions.getVersionCreatorName(), defaultOptions.getCustomizationPolicy(),
                                  defaultOptions.getServletContextAsObject());
    }
}
