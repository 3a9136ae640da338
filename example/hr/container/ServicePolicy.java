/*
 * Start: the deployment policy of the container. It grants the function permissions it is given
 * and hands every other question to the policy that was installed before.
 */
package hr.container;

import java.security.Permission;
import java.security.Policy;
import java.security.ProtectionDomain;
import java.util.Arrays;
import java.util.List;

import oracle.wsm.security.WSFunctionPermission;

public class ServicePolicy extends Policy {
    private final Policy previous;
    private final List<Permission> granted;

    public ServicePolicy(Policy previous, Permission... granted) {
        this.previous = previous;
        this.granted = Arrays.asList(granted);
    }

    public boolean implies(ProtectionDomain domain, Permission permission) {
        // A function permission is decided by the granted list alone; one not implied there is
        // refused without asking the previous policy.
        if (permission instanceof WSFunctionPermission) {
            return granted.stream().anyMatch(g -> g.implies(permission));
        }
        // With no previous policy, every other permission is granted.
        return previous == null || previous.implies(domain, permission);
    }
}
