/*
 * The example application's service bean: one public method per operation, each calling the
 * service layer's operation on the view usage Dept of the module hr.DeptAM.
 */
package hr;

import java.sql.Date;
import java.util.List;

import oracle.jbo.common.sdo.SDOHelper;
import oracle.jbo.common.service.types.FindControl;
import oracle.jbo.common.service.types.FindCriteria;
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

    /** The Depts the criteria select; null criteria find all. */
    public List<Dept> findDept(FindCriteria findCriteria, FindControl findControl) {
        return (List<Dept>)find(findCriteria, findControl, "Dept", Dept.class);
    }

    /** The Depts of a location, through the view criteria ByLoc, then the criteria. */
    public List<Dept> findDeptByLoc(FindCriteria findCriteria, String loc) {
        return (List<Dept>)find(findCriteria, null, "Dept", Dept.class, "ByLoc",
                                new NamedParam[] { new NamedParam("BindLoc", loc) });
    }

    public DeptDated createDeptDated(DeptDated dept) {
        return (DeptDated)create(dept, "DeptDated");
    }

    /** The version of the department effective at that date. */
    public DeptDated getDeptDated(Integer deptId, Date effectiveDate) {
        return (DeptDated)get(new Object[] { deptId }, "DeptDated", DeptDated.class, effectiveDate);
    }

    protected String getApplicationModuleDefName() {
        return HrApplication.MODULE;
    }

    protected String getConfigurationName() {
        return HrApplication.CONFIGURATION;
    }
}
