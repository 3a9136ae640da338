package oracle.jbo.server.svc;

import java.security.Policy;

import hr.container.ServiceContainer;
import hr.container.ServicePolicy;

import oracle.jbo.service.errors.ServiceException;
import oracle.wsm.security.WSFunctionPermission;

import static org.junit.Assert.fail;

/** Hosts service beans in the container start under a policy that grants the service's function permission. */
final class HostedService {
    private static Policy previous;

    private HostedService() {
    }

    /** The bean in a container for the caller "tester"; the first call installs the granting policy. */
    static synchronized ServiceContainer host(Object bean) {
        // Policy is JVM-wide. The first host installs the grant once, and a non-null previous
        // records that it is in place.
        if (previous == null) {
            previous = Policy.getPolicy();
            Policy.setPolicy(new ServicePolicy(previous, new WSFunctionPermission("urn:hrDeptService#*", "invoke")));
        }
        // Principal has one abstract method, getName, so this lambda is a caller named "tester".
        return new ServiceContainer(bean, () -> "tester");
    }

    /** Puts back the policy that was installed before host. */
    static synchronized void restore() {
        // Clearing previous lets a later host install the grant again.
        if (previous != null) {
            Policy.setPolicy(previous);
            previous = null;
        }
    }

    /** The ServiceException of a call that must fail with one. */
    static ServiceException fails(ServiceContainer container, String method, Object... args) throws Exception {
        try {
            container.invoke(method, args);
        } catch (ServiceException e) {
            return e;
        }
        // fail throws, so the return below is never reached; the compiler still needs it.
        fail(method + " did not fail");
        return null;
    }
}
