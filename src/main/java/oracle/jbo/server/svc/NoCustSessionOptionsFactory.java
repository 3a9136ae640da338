/*
 * Builds MDS session options that copy the given defaults but replace the customization setting
 * with CustConfig.NO_CUSTOMIZATIONS. One instance is created when the class loads and is handed
 * out by getInstance.
 */
package oracle.jbo.server.svc;

import oracle.adf.share.mds.SessionOptionsFactory;
import oracle.mds.config.CustConfig;
import oracle.mds.core.SessionOptions;

/**
 * <p>Title: NoCustSessionOptionsFactory </p>
 * This SessionOptionsFactory is used in the ADFServicePublisher
 * to create MDS session options without customizations.
 */
class NoCustSessionOptionsFactory implements SessionOptionsFactory {
    
    private static NoCustSessionOptionsFactory _instance;
    static {
        _instance = new NoCustSessionOptionsFactory();
    }
    
    private NoCustSessionOptionsFactory() {}
    
    static NoCustSessionOptionsFactory getInstance() {
        return _instance;
    }
    
    public SessionOptions createSessionOptions(SessionOptions defaultOptions) {
        // When the defaults carry no servlet context, the six-argument constructor is used.
        // Otherwise the context is passed on as a seventh argument, so it is kept in the new
        // options.
        if ( defaultOptions.getServletContextAsObject() == null ) { 
            return new SessionOptions(defaultOptions.getIsolationLevel(), defaultOptions.getLocale(),
                    CustConfig.NO_CUSTOMIZATIONS, defaultOptions.getVersionContext(),
                    defaultOptions.getVersionCreatorName(), defaultOptions.getCustomizationPolicy());
        } 
        else { 
            return new SessionOptions(defaultOptions.getIsolationLevel(), defaultOptions.getLocale(),
                    CustConfig.NO_CUSTOMIZATIONS, defaultOptions.getVersionContext(),
                    defaultOptions.getVersionCreatorName(), defaultOptions.getCustomizationPolicy(),
                    defaultOptions.getServletContextAsObject());
        } 
    }

}
