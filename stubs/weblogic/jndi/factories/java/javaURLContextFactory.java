/*
 * Stand-in for the server naming context factory: only the members the service layer calls.
 */
package weblogic.jndi.factories.java;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingException;

public class javaURLContextFactory {
    private static final ThreadLocal<Deque<Object>> STACK = ThreadLocal.withInitial(ArrayDeque::new);
    private static final Object NONE = new Object();

    /** The naming context on top of this thread's stack, or null. */
    public Object getObjectInstance(Object obj, Name name, Context ctx, Hashtable env) throws NamingException {
        Object top = STACK.get().peek();
        return top == NONE ? null : top;
    }

    public static void pushContext(Context context) {
        STACK.get().push(context == null ? NONE : context);
    }

    public static void popContext() {
        STACK.get().poll();
    }
}
