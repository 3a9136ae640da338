/*
 * Stand-in for the sandbox-aware session options factory: only the members the service layer calls.
 */
package oracle.adf.share.mds;

import oracle.adf.share.ADFContext;
import oracle.mds.core.SessionOptions;

public class ADFSessionOptionsFactoryImpl implements SessionOptionsFactory {
    private String sandboxName;

    /**
     * Later metadata sessions of the current context work in the named sandbox; the context must
     * have this factory (SandboxNamespaceConfig.setSandboxFactory).
     */
    public static void setSandboxNameInSession(String sandboxName) {
        ADFContext context = ADFContext.getCurrent();
        SessionOptionsFactory factory = context == null ? null : context.getSessionOptionsFactory();
        if (!(factory instanceof ADFSessionOptionsFactoryImpl)) {
            throw new IllegalStateException("the current context has no sandbox session options factory");
        }
        ((ADFSessionOptionsFactoryImpl)factory).sandboxName = sandboxName;
    }

    /** The default options, in the sandbox set for this context when there is one. */
    public SessionOptions createSessionOptions(SessionOptions defaultOptions) {
        return sandboxName == null ? defaultOptions : defaultOptions.withSandboxName(sandboxName);
    }
}
