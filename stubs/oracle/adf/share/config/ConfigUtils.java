/*
 * Stand-in for the configuration utilities: only the members the service layer calls.
 */
package oracle.adf.share.config;

import oracle.adf.share.ADFContext;
import oracle.adf.share.mds.SessionOptionsFactory;

public class ConfigUtils {
    /** Later metadata sessions of the context use the options of this factory. */
    public static void setSessionOptionsFactory(ADFContext context, SessionOptionsFactory factory) {
        context.setSessionOptionsFactory(factory);
    }
}
