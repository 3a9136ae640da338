/*
 * Stand-in for the server platform support: only the members the service layer calls.
 */
package oracle.jrf;

public class ServerPlatformSupport {
    public static final String DEPLOYMENT_NAME = "oracle.jrf.deploymentName";

    /** The deployed application, named by the system property oracle.jrf.deploymentName. */
    public ApplicationIdentifier getApplicationIdentifier() {
        String name = System.getProperty(DEPLOYMENT_NAME);
        if (name == null) {
            throw new IllegalStateException("No deployment name: set " + DEPLOYMENT_NAME);
        }
        return new ApplicationIdentifier(name);
    }
}
