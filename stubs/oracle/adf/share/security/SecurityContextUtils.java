/*
 * Stand-in for the security context utilities: only the members the service layer calls.
 */
package oracle.adf.share.security;

public class SecurityContextUtils {
    private static final ThreadLocal<String> POLICY_CONTEXT_ID = new ThreadLocal<String>();

    public static String getPolicyContextId() {
        return POLICY_CONTEXT_ID.get();
    }

    public static void setPolicyContextId(String id) {
        POLICY_CONTEXT_ID.set(id);
    }
}
