/*
 * Stand-in for the metadata session options: only the members the service layer calls.
 */
package oracle.mds.core;

import java.util.Locale;

import oracle.mds.config.CustConfig;

public class SessionOptions {
    public SessionOptions(int isolationLevel, Locale locale, CustConfig custConfig, Object versionContext, String versionCreatorName, Object customizationPolicy) {
        throw new UnsupportedOperationException("upgrade");
    }

    public SessionOptions(int isolationLevel, Locale locale, CustConfig custConfig, Object versionContext, String versionCreatorName, Object customizationPolicy, Object servletContext) {
        throw new UnsupportedOperationException("upgrade");
    }

    public int getIsolationLevel() {
        throw new UnsupportedOperationException("upgrade");
    }

    public Locale getLocale() {
        throw new UnsupportedOperationException("upgrade");
    }

    public Object getVersionContext() {
        throw new UnsupportedOperationException("upgrade");
    }

    public String getVersionCreatorName() {
        throw new UnsupportedOperationException("upgrade");
    }

    public Object getCustomizationPolicy() {
        throw new UnsupportedOperationException("upgrade");
    }

    public Object getServletContextAsObject() {
        throw new UnsupportedOperationException("upgrade");
    }
}
