/*
 * Stand-in for the deployed application identifier: only the members the service layer calls.
 */
package oracle.jrf;

public class ApplicationIdentifier {
    private final String deploymentName;

    public ApplicationIdentifier(String deploymentName) {
        this.deploymentName = deploymentName;
    }

    public String getDeploymentName() {
        return deploymentName;
    }
}
