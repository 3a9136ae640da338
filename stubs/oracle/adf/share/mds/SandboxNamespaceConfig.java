/*
 * Stand-in for the sandbox configuration: only the members the service layer calls.
 */
package oracle.adf.share.mds;

public class SandboxNamespaceConfig {
    public static void setSandboxFactory() {
        throw new UnsupportedOperationException("context");
    }
}
