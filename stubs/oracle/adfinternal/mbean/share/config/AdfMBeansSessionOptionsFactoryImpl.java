/*
 * Stand-in for the site-layer session options factory: only the members the service layer calls.
 */
package oracle.adfinternal.mbean.share.config;

import oracle.adf.share.mds.SessionOptionsFactory;
import oracle.mds.core.SessionOptions;

public class AdfMBeansSessionOptionsFactoryImpl implements SessionOptionsFactory {
    public AdfMBeansSessionOptionsFactoryImpl(String siteCustomizationClassName) {
        throw new UnsupportedOperationException("upgrade");
    }

    public SessionOptions createSessionOptions(SessionOptions defaultOptions) {
        throw new UnsupportedOperationException("upgrade");
    }
}
