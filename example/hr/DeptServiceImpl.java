/*
 * The example application's service bean: one public method per operation, each calling the
 * service layer's operation on the view usage Dept of the module hr.DeptAM.
 */
package hr;

import java.util.List;

import oracle.jbo.common.sdo.SDOHelper;
import oracle.jbo.common.service.types.ProcessControl;
import oracle.jbo.common.service.types.ProcessData;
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

    /** Applies the operation ("Create", "Update", "Merge" or "Delete") to each Dept; the results, deletes aside. */
    public List<Dept> processDept(String operation, List<Dept> depts, ProcessControl processControl) {
        return (List<Dept>)process(operation, processControl, depts, "Dept");
    }

    /** Creates, updates and deletes the Depts and Emps as the change summary of the data says. */
    public ProcessData processCSDept(ProcessData processData, ProcessControl processControl) {
        return processChangeSummary(processData, processControl, "Dept");
    }

    public Dept getDeptBatch(Integer deptId) {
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
