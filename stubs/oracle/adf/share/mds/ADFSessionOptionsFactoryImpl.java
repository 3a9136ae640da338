/*
 * Stand-in for the sandbox-aware session options factory: only the members the service layer calls.
 */
package oracle.adf.share.mds;

import oracle.mds.core.SessionOptions;

public class ADFSessionOptionsFactoryImpl implements SessionOptionsFactory {
    public static void setSandboxNameInSession(String sandboxName) {
        throw new UnsupportedOperationException("context");
    }

    public SessionOptions createSessionOptions(SessionOptions defaultOptions) {
        throw new UnsupportedOperationException("context");
    }
}
