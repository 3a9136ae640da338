/*
 * Checks ServicePermissionCheckInterceptor both through a ServiceContainer and directly. Each test
 * installs a ServicePolicy that grants one WSFunctionPermission and expects an
 * AccessControlException carrying the permission that was checked. In the default form the
 * permission names service#method with the action invoke; in the old style it names the service as
 * resource and the method as action. Because each test replaces the JVM-wide Policy, the @After
 * method puts back the one captured when the test instance was built.
 */
package oracle.jbo.server.svc;

import hr.Dept;
import hr.DeptServiceImpl;
import hr.container.DeptServiceStart;
import hr.container.ServiceContainer;
import hr.container.ServicePolicy;

import java.lang.reflect.Proxy;
import java.security.AccessControlException;
import java.security.Permission;
import java.security.Policy;

import javax.interceptor.InvocationContext;

import oracle.wsm.security.WSFunctionPermission;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * java.security.Policy and its related APIs are deprecated for removal, so those warnings are
 * silenced for the class.
 */
@SuppressWarnings("removal")
public class ServicePermissionCheckInterceptorTest {
    /**
     * JUnit creates a new instance for each test, so this captures the policy in force before that
     * test sets its own.
     */
    private final Policy previous = Policy.getPolicy();

    @After
    public void tearDown() {
        Policy.setPolicy(previous);
    }

    /** In the container start, a policy granting only getDept lets getDept proceed and denies createDept. */
    @Test
    public void containerChecksEachBusinessMethod() throws Exception {
        // Grants only getDept, in the service#method form with the action invoke.
        Policy.setPolicy(new ServicePolicy(previous, new WSFunctionPermission("urn:hrDeptService#getDept", "invoke")));
        ServiceContainer container = new ServiceContainer(new DeptServiceImpl(), () -> "tester");
        // getDept is allowed through; 9301 is not stored, so it returns null.
        assertNull(container.invoke("getDept", 9301));
        try {
            container.invoke("createDept", DeptServiceStart.newDept(9301, "Sales", "Oslo"));
            fail("expected an AccessControlException");
        } catch (AccessControlException e) {
            // The denial names createDept's own permission, so each business method is checked
            // under its own name.
            assertEquals(new WSFunctionPermission("urn:hrDeptService#createDept", "invoke"), e.getPermission());
        }
    }

    /** Old style: the permission names the service as resource and the method as action. */
    @Test
    public void checksResourceAndMethodInOldStyle() throws Exception {
        ServicePermissionCheckInterceptor interceptor = new ServicePermissionCheckInterceptor();
        interceptor.setPermissionOldStyle(true);
        DeptServiceImpl bean = new DeptServiceImpl();
        // A dynamic proxy implements InvocationContext and answers only getTarget, getMethod and
        // proceed; any other call throws, so the interceptor must get by with these three.
        InvocationContext ctx = (InvocationContext)Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[] { InvocationContext.class }, (p, m, a) -> {
                switch (m.getName()) {
                case "getTarget": return bean;
                case "getMethod": return DeptServiceImpl.class.getMethod("createDept", Dept.class);
                case "proceed": return "proceeded";
                default: throw new UnsupportedOperationException(m.getName());
                }
            });
        Permission checked = new WSFunctionPermission("urn:hrDeptService", "createDept");
        Policy.setPolicy(new ServicePolicy(null, checked));
        // With the old-style grant in place the interceptor returns proceed's result unchanged.
        assertEquals("proceeded", interceptor.checkPermission(ctx));
        // In old style a grant in the new form is not enough: the denial reports the old-style
        // permission that was checked.
        Policy.setPolicy(new ServicePolicy(null, new WSFunctionPermission("urn:hrDeptService#createDept", "invoke")));
        try {
            interceptor.checkPermission(ctx);
            fail("expected an AccessControlException");
        } catch (AccessControlException e) {
            assertEquals(checked, e.getPermission());
        }
    }
}
