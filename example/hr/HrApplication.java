/*
 * The example application's definitions, registered in code: view definitions Dept and Emp, Emp a
 * composition of Dept through the accessor Emp, and the module hr.DeptAM with service view usage Dept,
 * service interface hr.DeptService and its persisted definition; Dept has a history version, an
 * alternate key by Name and the view criteria ByLoc (Loc = :BindLoc); DeptDated holds dated versions
 * of departments (service view usage DeptDated), its key DeptId with the effective dates StartDate and
 * EndDate, and the criteria OpenVersions (DeptId = :BindId and Open = :BindOpen).
 */
package hr;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import oracle.jbo.Row;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaItemValue;
import oracle.jbo.ViewCriteriaRow;

import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.ApplicationModuleDefImpl.ServiceInterfaceMethod;
import oracle.jbo.server.ApplicationModuleDefImpl.ServiceMethodType;
import oracle.jbo.server.PDefApplicationModule;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewLinkDefImpl;

public class HrApplication {
    public static final String NAMESPACE = "urn:hr";
    public static final String MODULE = "hr.DeptAM";
    public static final String CONFIGURATION = "DeptAMLocal";
    /**
     * Set only as the last step, so a register that throws partway leaves it false.
     */
    private static boolean registered;

    /** Registers the definitions once. */
    public static synchronized void register() {
        if (registered) {
            return;
        }
        ViewDefImpl dept = new ViewDefImpl("hr.Dept").setSdoType(NAMESPACE, "Dept").register();
        // A DeptId left empty is assigned when the row is posted.
        dept.addAttribute("DeptId", Integer.class).setPrimaryKey(true).setRefreshedOnInsert(true);
        dept.addAttribute("Name", String.class).setMandatory(true);
        dept.addAttribute("Loc", String.class);
        ViewDefImpl emp = new ViewDefImpl("hr.Emp").setSdoType(NAMESPACE, "Emp").register();
        emp.addAttribute("EmpId", Integer.class).setPrimaryKey(true).setMandatory(true);
        emp.addAttribute("DeptId", Integer.class).setMandatory(true);
        emp.addAttribute("Name", String.class);
        emp.addAttribute("Sal", BigDecimal.class);
        // Joins Dept.DeptId to Emp.DeptId. The accessor name Emp is what DeptAMImpl.countEmps and
        // the SDO list Emp read.
        new ViewLinkDefImpl("hr.DeptToEmp", "hr.Dept", new String[] { "DeptId" }, "hr.Emp",
                            new String[] { "DeptId" }, "Emp", true).register();
        ApplicationModuleDefImpl am = new ApplicationModuleDefImpl(MODULE);
        am.addViewUsage("Dept", "hr.Dept").addServiceViewUsage("Dept", true, true, true, true);
        am.addConfiguration(CONFIGURATION);
        am.setServerInterfaceName("ServiceInterface", "hr.DeptService");
        // Persisted with the location of the view types' schema, by namespace.
        am.setPersDef(new PDefApplicationModule(Map.of(NAMESPACE, "/hr/Dept.xsd")));
        // ByLoc binds Loc to BindLoc, the variable name that findDeptByLoc passes.
        dept.addViewCriteria(criteria(dept, "ByLoc", "Loc", "BindLoc"));
        ViewDefImpl dated = new ViewDefImpl("hr.DeptDated").setSdoType(NAMESPACE, "DeptDated").register();
        dated.addAttribute("DeptId", Integer.class).setPrimaryKey(true).setMandatory(true);
        // StartDate and EndDate are part of the key, so one DeptId holds several dated rows. For
        // example, 490 has rows for 2020-01-01 to 2022-12-31 and for 2023-01-01 to 9999-12-31.
        dated.addAttribute("StartDate", java.sql.Date.class).setPrimaryKey(true).setEffectiveDate(true);
        dated.addAttribute("EndDate", java.sql.Date.class).setPrimaryKey(true).setEffectiveDate(true);
        dated.addAttribute("Name", String.class);
        // 1 while the department is open, else 0.
        dated.addAttribute("Open", Integer.class);
        dated.addViewCriteria(criteria(dated, "OpenVersions", "DeptId", "BindId", "Open", "BindOpen"));
        am.addViewUsage("DeptDated", "hr.DeptDated").addServiceViewUsage("DeptDated", true, true, true, true);
        am.register();
        // Dept's Version is a history version: the engine sets it as a row is posted; updates and
        // deletes must name the current one. Name is an alternate key for requests without DeptId.
        dept.addAttribute("Version", Integer.class).setHistoryVersion(true);
        dept.addAlternateKey("NameKey", "Name");
        // Labels and control hints; the Loc tooltip is worked out from a row's Name.
        dept.setProperty("LABEL", "Department").setProperty("LABEL", Locale.FRENCH, "Service")
            .setProperty("LABEL_PLURAL", "Departments").setProperty("TOOLTIP", "A department of the company")
            .setSIFContextKey(List.of("Loc"));
        dept.setHint("DeptId", "LABEL", null, "Number").setHint("Name", "LABEL", null, "Name")
            .setHint("Name", "LABEL", Locale.FRENCH, "Nom").setHint("Name", "DISPLAYWIDTH", null, 30)
            .setHint("Loc", "LABEL", null, "Location").setHint("Loc", "TOOLTIP", null, "Where {Name} works");
        // The module class and the custom methods of the service interface.
        am.setModuleClass(DeptAMImpl.class);
        // These signatures must match DeptAMImpl: countEmps(Integer) returning long, relocate(Row,
        // String) and findDepts(List). A ServiceMethodType names the view usage a Row maps to.
        am.addServiceMethod(new ServiceInterfaceMethod("countEmps", new Class[] { Integer.class },
                                                       new ServiceMethodType("long", null)));
        am.addServiceMethod(new ServiceInterfaceMethod("relocate", new Class[] { Row.class, String.class },
                                                       new ServiceMethodType(Row.class.getName(), "Dept")));
        // Two method types are given: the returned rows of usage Dept, then Integer for the ids of
        // the List argument.
        am.addServiceMethod(new ServiceInterfaceMethod("findDepts", new Class[] { List.class },
                                                       new ServiceMethodType(Row.class.getName(), "Dept"),
                                                       new ServiceMethodType(Integer.class.getName(), null)));
        // DeptBatch: Depts of the same SDO type in a table of their own, with service warnings on
        // (results are DeptResults) and partial failure allowed for batches.
        ViewDefImpl batch = new ViewDefImpl("hr.DeptBatch").setSdoType(NAMESPACE, "Dept").register();
        // Unlike hr.Dept, DeptId here is not refreshed on insert, so DeptBatch requests carry
        // their own ids, 30 to 33.
        batch.addAttribute("DeptId", Integer.class).setPrimaryKey(true);
        batch.addAttribute("Name", String.class).setMandatory(true);
        batch.addAttribute("Loc", String.class);
        // Partial failure is only allowed by the view here. Each call's ProcessControl still
        // chooses, as the true and false batches in DeptServiceStart do.
        batch.setServiceWarningsEnabled(true).setProperty("PARTIAL_FAILURE_ALLOWED", "true");
        am.addViewUsage("DeptBatch", "hr.DeptBatch").addServiceViewUsage("DeptBatch", true, true, true, true);
        registered = true;
    }

    /** Named view criteria: each attribute equals its bind variable, given as attribute, variable pairs. */
    private static ViewCriteria criteria(ViewDefImpl def, String name, String... attrVars) {
        ViewCriteriaRow row = new ViewCriteriaRow();
        // attrVars must hold an even count, since an odd count throws
        // ArrayIndexOutOfBoundsException on the last pair. Each variable is added to def as it
        // goes, and all items sit in one row, so they must all hold.
        for (int i = 0; i < attrVars.length; i += 2) {
            row.addItem(new ViewCriteriaItem(def.getAttributeDef(def.getAttributeIndexOf(attrVars[i])), "=",
                                             new ViewCriteriaItemValue(def.addVariable(attrVars[i + 1]))));
        }
        ViewCriteria vc = new ViewCriteria(name);
        vc.add(row);
        return vc;
    }
}
