/*
 * Stand-in for the process configuration: only the members the service layer calls.
 */
package oracle.adf.share;

import oracle.mds.core.MDSInstance;

public class ADFConfig {
    /** The metadata store of the folder named by the system property oracle.mds.root. */
    public Object getMDSInstance(boolean create) {
        return MDSInstance.getInstance();
    }
}
