/*
 * Stand-in for the sandbox configuration: only the members the service layer calls.
 */
package oracle.adf.share.mds;

import oracle.adf.share.ADFContext;
import oracle.adf.share.config.ConfigUtils;

public class SandboxNamespaceConfig {
    /**
     * Gives the current context the sandbox-aware session options factory, keeping one it already has.
     * Fails when no context is current.
     */
    public static void setSandboxFactory() {
        ADFContext context = ADFContext.getCurrent();
        if (context == null) {
            throw new IllegalStateException("no current context for the sandbox factory");
        }
        if (!(context.getSessionOptionsFactory() instanceof ADFSessionOptionsFactoryImpl)) {
            ConfigUtils.setSessionOptionsFactory(context, new ADFSessionOptionsFactoryImpl());
        }
    }
}
