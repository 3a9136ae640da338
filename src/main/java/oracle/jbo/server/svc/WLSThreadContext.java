/*
 * Captures a thread's context class loader and WebLogic java: JNDI context, then installs them on
 * another thread and restores it. Call getCurrent on the source thread, setContext on the target,
 * and pass its result to unsetContext afterwards.
 */
package oracle.jbo.server.svc;

import javax.naming.Context;
import javax.naming.NamingException;

import oracle.jbo.common.Diagnostic;

import weblogic.jndi.factories.java.javaURLContextFactory;

/**
 * Captures the context class loader and the WebLogic JNDI context of the
 * current thread so they can be installed for a cross call and restored
 * afterwards.
 */
public class WLSThreadContext
{
    private ClassLoader classLoader;
    private Context jndiContext;

    public static WLSThreadContext getCurrent() {
        WLSThreadContext context = new WLSThreadContext();
        context.classLoader = Thread.currentThread().getContextClassLoader();
        try {
            javaURLContextFactory jndiFact = new javaURLContextFactory();
            // On NamingException jndiContext stays null, and setContext still pushes that null.
            context.jndiContext = (Context) jndiFact.getObjectInstance(null, null, null, null);            
        } catch (NamingException ne) {
            if(Diagnostic.isOn())
                Diagnostic.printStackTrace(ne);
        }
        return context;
    }

    public static Object setContext(WLSThreadContext context) {
        ClassLoader saved = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(context.classLoader);
        javaURLContextFactory.pushContext(context.jndiContext);
        // Only the old loader is returned; the JNDI side is undone by popping, so each setContext
        // needs exactly one matching unsetContext.
        return saved;
    }

    public static void unsetContext(Object saved) {
        Thread.currentThread().setContextClassLoader((ClassLoader)saved);
        javaURLContextFactory.popContext();
    }
}
