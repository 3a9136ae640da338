/*
 * Stand-in for the binding context: only the members the service layer calls.
 */
package oracle.adf.model;

public class BindingContext {
    private static final ThreadLocal<BindingContext> CURRENT = new ThreadLocal<BindingContext>();

    private boolean initialized;
    private boolean released;

    public static BindingContext getCurrent() {
        return CURRENT.get();
    }

    public static void setCurrent(BindingContext context) {
        CURRENT.set(context);
    }

    /** Readies this context for use with the given environment (may be null); a released one fails. */
    public void initialize(Object environment) {
        if (released) {
            throw new IllegalStateException("binding context already released");
        }
        initialized = true;
    }

    /** Ends this context; it stops being current on this thread. */
    public void release() {
        initialized = false;
        released = true;
        if (CURRENT.get() == this) {
            CURRENT.remove();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isReleased() {
        return released;
    }
}
