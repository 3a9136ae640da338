package oracle.jbo.server.svc;

import java.lang.reflect.Proxy;
import java.security.AccessControlException;
import java.security.Permission;
import java.security.Policy;
import java.security.ProtectionDomain;

import javax.interceptor.InvocationContext;

import oracle.wsm.security.WSFunctionPermission;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.*;

@SuppressWarnings("removal")
public class ServicePermissionCheckInterceptorTest {
    private final Policy previous = Policy.getPolicy();

    /** The target: a service bean with its qualified name. */
    public static class DeptBean {
        public static final String NAME = "{urn:hr}DeptService";

        public String createDept(String name) {
            return "created " + name;
        }
    }

    @After
    public void tearDown() {
        Policy.setPolicy(previous);
    }

    /** Installs a policy that grants only this function permission (and everything that is not one). */
    private static void grantOnly(Permission granted) {
        Policy.setPolicy(new Policy() {
            public boolean implies(ProtectionDomain domain, Permission p) {
                return !(p instanceof WSFunctionPermission) || granted.implies(p);
            }
        });
    }

    /** Calls createDept("Sales") on a DeptBean through the interceptor. */
    private static Object createDept(ServicePermissionCheckInterceptor interceptor) throws Exception {
        DeptBean bean = new DeptBean();
        Object[] args = { "Sales" };
        InvocationContext ctx = (InvocationContext)Proxy.newProxyInstance(
            DeptBean.class.getClassLoader(), new Class[] { InvocationContext.class }, (p, m, a) -> {
                switch (m.getName()) {
                case "getTarget": return bean;
                case "getMethod": return DeptBean.class.getMethod("createDept", String.class);
                case "getParameters": return args;
                case "proceed": return bean.createDept((String)args[0]);
                default: throw new UnsupportedOperationException(m.getName());
                }
            });
        return interceptor.checkPermission(ctx);
    }

    /** Under a policy granting only one permission, a call allowed by it proceeds and createDept is denied. */
    private static void check(boolean oldStyle, Permission checked, Permission other) throws Exception {
        ServicePermissionCheckInterceptor interceptor = new ServicePermissionCheckInterceptor();
        interceptor.setPermissionOldStyle(oldStyle);
        grantOnly(checked);
        assertEquals("created Sales", createDept(interceptor));
        grantOnly(other);
        try {
            createDept(interceptor);
            fail("expected an AccessControlException");
        } catch (AccessControlException e) {
            assertEquals(checked, e.getPermission());
        }
    }

    @Test
    public void checksResourceAndMethodInNewAndOldStyle() throws Exception {
        check(false, new WSFunctionPermission("urn:hrDeptService#createDept", "invoke"),
              new WSFunctionPermission("urn:hrDeptService#deleteDept", "invoke"));
        check(true, new WSFunctionPermission("urn:hrDeptService", "createDept"),
              new WSFunctionPermission("urn:hrDeptService#createDept", "invoke"));
    }
}
