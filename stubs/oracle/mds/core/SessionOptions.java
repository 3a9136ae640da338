/*
 * Stand-in for the metadata session options: only the members the service layer calls.
 */
package oracle.mds.core;

import java.util.Locale;

import oracle.mds.config.CustConfig;

public class SessionOptions {
    private final int isolationLevel;
    private final Locale locale;
    private final CustConfig custConfig;
    private final Object versionContext;
    private final String versionCreatorName;
    private final Object customizationPolicy;
    private final Object servletContext;
    private String sandboxName;

    public SessionOptions(int isolationLevel, Locale locale, CustConfig custConfig, Object versionContext,
                          String versionCreatorName, Object customizationPolicy) {
        this(isolationLevel, locale, custConfig, versionContext, versionCreatorName, customizationPolicy, null);
    }

    public SessionOptions(int isolationLevel, Locale locale, CustConfig custConfig, Object versionContext,
                          String versionCreatorName, Object customizationPolicy, Object servletContext) {
        this.isolationLevel = isolationLevel;
        this.locale = locale;
        this.custConfig = custConfig;
        this.versionContext = versionContext;
        this.versionCreatorName = versionCreatorName;
        this.customizationPolicy = customizationPolicy;
        this.servletContext = servletContext;
    }

    /** A copy of these options whose session works in the named sandbox. */
    public SessionOptions withSandboxName(String name) {
        SessionOptions copy = new SessionOptions(isolationLevel, locale, custConfig, versionContext,
                                                 versionCreatorName, customizationPolicy, servletContext);
        copy.sandboxName = name;
        return copy;
    }

    /** The sandbox the session works in, or null for the main line. */
    public String getSandboxName() {
        return sandboxName;
    }

    public int getIsolationLevel() {
        return isolationLevel;
    }

    public Locale getLocale() {
        return locale;
    }

    /** The customization configuration; null or NO_CUSTOMIZATIONS sees base documents only. */
    public CustConfig getCustConfig() {
        return custConfig;
    }

    public Object getVersionContext() {
        return versionContext;
    }

    public String getVersionCreatorName() {
        return versionCreatorName;
    }

    public Object getCustomizationPolicy() {
        return customizationPolicy;
    }

    public Object getServletContextAsObject() {
        return servletContext;
    }
}
