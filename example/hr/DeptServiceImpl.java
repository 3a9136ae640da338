/*
 * The example application's service bean: one public method per operation, each calling the
 * service layer's operation on the view usage Dept of the module hr.DeptAM.
 */
package hr;

import java.lang.reflect.Method;
import java.sql.Date;
import java.util.List;

import oracle.jbo.Row;
import oracle.jbo.common.sdo.SDOHelper;
import oracle.jbo.common.service.types.AttrCtrlHints;
import oracle.jbo.common.service.types.FindControl;
import oracle.jbo.common.service.types.FindCriteria;
import oracle.jbo.common.service.types.ProcessControl;
import oracle.jbo.common.service.types.ProcessData;
import oracle.jbo.server.svc.ServiceImpl;

public class DeptServiceImpl extends ServiceImpl {
    public static final String NAME = "{urn:hr}DeptService";
    private static boolean _isInited;

    /** Registers the application and defines its schema once per process. */
    public DeptServiceImpl() {
        // Locks on the class so that only one constructor defines the schema. _isInited is read
        // and written only under this lock.
        synchronized (DeptServiceImpl.class) {
            if (!_isInited) {
                // The definitions are registered before the schema is defined. A failing
                // defineSchema leaves _isInited false, so the next construction tries again, and
                // register returns at once that second time.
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
        // loc binds ByLoc's variable BindLoc. That variable name must match the one HrApplication
        // registers.
        return (List<Dept>)find(findCriteria, null, "Dept", Dept.class, "ByLoc",
                                new NamedParam[] { new NamedParam("BindLoc", loc) });
    }

    public DeptDated createDeptDated(DeptDated dept) {
        return (DeptDated)create(dept, "DeptDated");
    }

    /** The version of the department effective at that date. */
    public DeptDated getDeptDated(Integer deptId, Date effectiveDate) {
        // Returns the dated row whose StartDate to EndDate span holds the date. For example,
        // 2021-06-30 falls in the 2020-01-01 to 2022-12-31 version.
        return (DeptDated)get(new Object[] { deptId }, "DeptDated", DeptDated.class, effectiveDate);
    }

    /** Control hints of the view usage (or "{namespace}Type") in the locale. */
    public List<AttrCtrlHints> getDeptCtrlHints(String viewName, String locale) {
        return getCtrlHints(viewName, locale);
    }

    /** Control hints worked out for the department's row. */
    public List<AttrCtrlHints> getDeptCtrlHints(Dept dept, String viewName, String locale) {
        return getCtrlHints(dept, viewName, locale);
    }

    /** The number of employees of a department (custom method). */
    public Long countEmps(Integer deptId) {
        // The string array has one entry per argument. It holds null for a plain value and a view
        // usage name where the argument is a Row. The module returns a primitive long, which
        // arrives here as Long.
        return (Long)invokeCustom(customMethod("countEmps", Integer.class), new Object[] { deptId },
                                  new String[] { null }, false);
    }

    /** Moves the department to a location (custom method). */
    public Dept relocateDept(Dept dept, String loc) {
        // dept is passed as a Row of the usage Dept, hence "Dept" in the first entry. The returned
        // Row comes back as a Dept.
        return (Dept)invokeCustom(customMethod("relocate", Row.class, String.class), new Object[] { dept, loc },
                                  new String[] { "Dept", null }, Dept.class, false);
    }

    /** The departments of those ids that exist (custom method). */
    public List<Dept> findDepts(List<Integer> deptIds) {
        return (List<Dept>)invokeCustom(customMethod("findDepts", List.class), new Object[] { deptIds },
                                        new String[] { null }, Dept.class, false);
    }

    /**
     * Looks up the method on DeptAMImpl by its exact parameter types. Renaming it, or changing its
     * signature there, turns every call into an IllegalStateException.
     */
    private static Method customMethod(String name, Class... paramTypes) {
        try {
            return DeptAMImpl.class.getMethod(name, paramTypes);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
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

    /** Applies the operation ("Create", "Update", "Merge" or "Delete") to each Dept; the results, deletes aside. */
    public List<Dept> processDept(String operation, List<Dept> depts, ProcessControl processControl) {
        return (List<Dept>)process(operation, processControl, depts, "Dept");
    }

    /** Creates, updates and deletes the Depts and Emps as the change summary of the data says. */
    public ProcessData processCSDept(ProcessData processData, ProcessControl processControl) {
        return processChangeSummary(processData, processControl, "Dept");
    }

    public Dept getDeptBatch(Integer deptId) {
        // Reads from the usage DeptBatch, which has the same SDO type Dept but a table of its own.
        return (Dept)get(new Object[] { deptId }, "DeptBatch", Dept.class);
    }

    /** The writes on the usage DeptBatch: warnings on, so each answers with a DeptResult. */
    public DeptResult createDeptBatch(Dept dept) {
        return (DeptResult)create(dept, "DeptBatch");
    }

    public DeptResult updateDeptBatch(Dept dept) {
        return (DeptResult)update(dept, "DeptBatch");
    }

    public DeptResult mergeDeptBatch(Dept dept) {
        return (DeptResult)merge(dept, "DeptBatch");
    }

    public DeptResult processDeptBatch(String operation, List<Dept> depts, ProcessControl processControl) {
        return (DeptResult)process(operation, processControl, depts, "DeptBatch");
    }
}
