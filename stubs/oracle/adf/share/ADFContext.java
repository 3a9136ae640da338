/*
 * Stand-in for the per-thread context: only the members the service layer calls.
 */
package oracle.adf.share;

import oracle.adf.share.mds.SessionOptionsFactory;
import oracle.adf.share.security.SecurityContext;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.SessionOptions;

public class ADFContext {
    private static final ThreadLocal<ADFContext> CURRENT = new ThreadLocal<ADFContext>();
    private static final ADFConfig CONFIG = new ADFConfig();

    private final SecurityContext securityContext = new SecurityContext();
    private SessionOptionsFactory sessionOptionsFactory;

    /** Makes a fresh context current and returns the one that was current, or null. */
    public static ADFContext initADFContext(Object context, Object session, Object request, Object response) {
        ADFContext old = CURRENT.get();
        new ADFContext().setAsCurrent();
        return old;
    }

    /** Puts the given context back as current; null leaves none. */
    public static void resetADFContext(ADFContext old) {
        if (old == null) {
            CURRENT.remove();
        } else {
            old.setAsCurrent();
        }
    }

    public static boolean hasCurrent() {
        return CURRENT.get() != null;
    }

    /** The current context of this thread, or null. */
    public static ADFContext getCurrent() {
        return CURRENT.get();
    }

    public void setAsCurrent() {
        CURRENT.set(this);
    }

    /** Removes this context when it is the current one. */
    public void removeAsCurrent() {
        if (CURRENT.get() == this) {
            CURRENT.remove();
        }
    }

    /** The one configuration of this process. */
    public ADFConfig getADFConfig() {
        return CONFIG;
    }

    public SecurityContext getSecurityContext() {
        return securityContext;
    }

    public SessionOptionsFactory getSessionOptionsFactory() {
        return sessionOptionsFactory;
    }

    public void setSessionOptionsFactory(SessionOptionsFactory factory) {
        sessionOptionsFactory = factory;
    }

    /** Opens a metadata session with the options of this context's factory. */
    public Object getMDSSessionAsObject() {
        MDSInstance mds = (MDSInstance)getADFConfig().getMDSInstance(false);
        SessionOptions options = mds.getDefaultSessionOptions();
        if (sessionOptionsFactory != null) {
            options = sessionOptionsFactory.createSessionOptions(options);
        }
        return mds.createSession(options);
    }

    public boolean isWebsphereRuntime() {
        return false;
    }

    public boolean isJBossRuntime() {
        return false;
    }
}
