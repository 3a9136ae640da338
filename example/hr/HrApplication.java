/*
 * The example application's definitions, registered in code: view definitions Dept and Emp, Emp a
 * composition of Dept through the accessor Emp, and the module hr.DeptAM with service view usage Dept,
 * service interface hr.DeptService and its persisted definition; Dept has a history version and an
 * alternate key by Name.
 */
package hr;

import java.math.BigDecimal;
import java.util.Map;

import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.PDefApplicationModule;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewLinkDefImpl;

public class HrApplication {
    public static final String NAMESPACE = "urn:hr";
    public static final String MODULE = "hr.DeptAM";
    public static final String CONFIGURATION = "DeptAMLocal";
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
        new ViewLinkDefImpl("hr.DeptToEmp", "hr.Dept", new String[] { "DeptId" }, "hr.Emp",
                            new String[] { "DeptId" }, "Emp", true).register();
        ApplicationModuleDefImpl am = new ApplicationModuleDefImpl(MODULE);
        am.addViewUsage("Dept", "hr.Dept").addServiceViewUsage("Dept", true, true, true, true);
        am.addConfiguration(CONFIGURATION);
        am.setServerInterfaceName("ServiceInterface", "hr.DeptService");
        // Persisted with the location of the view types' schema, by namespace.
        am.setPersDef(new PDefApplicationModule(Map.of(NAMESPACE, "/hr/Dept.xsd")));
        am.register();
        // Dept's Version is a history version: the engine sets it as a row is posted; updates and
        // deletes must name the current one. Name is an alternate key for requests without DeptId.
        dept.addAttribute("Version", Integer.class).setHistoryVersion(true);
        dept.addAlternateKey("NameKey", "Name");
        // DeptBatch: Depts of the same SDO type in a table of their own, with service warnings on
        // (results are DeptResults) and partial failure allowed for batches.
        ViewDefImpl batch = new ViewDefImpl("hr.DeptBatch").setSdoType(NAMESPACE, "Dept").register();
        batch.addAttribute("DeptId", Integer.class).setPrimaryKey(true);
        batch.addAttribute("Name", String.class).setMandatory(true);
        batch.addAttribute("Loc", String.class);
        batch.setServiceWarningsEnabled(true).setProperty("PARTIAL_FAILURE_ALLOWED", "true");
        am.addViewUsage("DeptBatch", "hr.DeptBatch").addServiceViewUsage("DeptBatch", true, true, true, true);
        registered = true;
    }
}
