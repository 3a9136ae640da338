/*
 * The example application's service bean: one public method per operation, each calling the
 * service layer's operation on the view usage Dept of the module hr.DeptAM.
 */
package hr;

import oracle.jbo.common.sdo.SDOHelper;
import oracle.jbo.server.svc.ServiceImpl;

public class DeptServiceImpl extends ServiceImpl {
    public static final String NAME = "{urn:hr}DeptService";
    private static boolean _isInited;

    /** Registers the application and defines its schema once per process. */
    public DeptServiceImpl() {
        synchronized (DeptServiceImpl.class) {
            if (!_isInited) {
                HrApplication.register();
                try {
                    SDOHelper.INSTANCE.defineSchema("hr/", "DeptService.xsd");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                _isInited = true;
            }
        }
    }

    public Dept createDept(Dept dept) {
        return (Dept)create(dept, "Dept");
    }

    public Dept getDept(Integer deptId) {
        return (Dept)get(new Object[] { deptId }, "Dept", Dept.class);
    }

    protected String getApplicationModuleDefName() {
        return HrApplication.MODULE;
    }

    protected String getConfigurationName() {
        return HrApplication.CONFIGURATION;
    }

    public Dept updateDept(Dept dept) {
        return (Dept)update(dept, "Dept");
    }

    public Dept mergeDept(Dept dept) {
        return (Dept)merge(dept, "Dept");
    }

    public void deleteDept(Dept dept) {
        delete(dept, "Dept");
    }
}
