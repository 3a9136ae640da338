/*
 * Stand-in for the binding context: only the members the service layer calls.
 */
package oracle.adf.model;

public class BindingContext {
    private static final ThreadLocal<BindingContext> CURRENT = new ThreadLocal<BindingContext>();

    public static BindingContext getCurrent() {
        return CURRENT.get();
    }

    public static void setCurrent(BindingContext context) {
        CURRENT.set(context);
    }

    public void initialize(Object environment) {
        throw new UnsupportedOperationException("context");
    }

    public void release() {
        throw new UnsupportedOperationException("context");
    }
}
