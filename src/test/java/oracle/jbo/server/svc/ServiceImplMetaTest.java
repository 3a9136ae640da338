/*
 * Hosts one DeptServiceImpl in a ServiceContainer for the whole class and stores department 501
 * with two employees. The tests then check the service's metadata calls: control hints for a view
 * or for a data object, object-level hints, the entity list, the schema's last-update time and the
 * custom methods, along with their fault codes. Every call goes through container.invoke by method
 * name, so all tests share the stored 501. relocateDept changes only its Loc, and the assertions
 * on its Name hold in any test order.
 */
package oracle.jbo.server.svc;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import hr.Dept;
import hr.DeptServiceImpl;
import hr.container.DeptServiceStart;
import hr.container.ServiceContainer;

import oracle.jbo.common.sdo.SDOHelper;
import oracle.jbo.common.service.types.AttrCtrlHints;
import oracle.jbo.common.service.types.CtrlHint;
import oracle.jbo.common.service.types.ObjAttrHints;
import oracle.jbo.common.service.types.ServiceViewInfo;
import oracle.jbo.service.errors.ServiceException;

import org.eclipse.persistence.sdo.helper.SDOHelperContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static hr.container.DeptServiceStart.addEmp;
import static hr.container.DeptServiceStart.newDept;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Control hints, entity list and last-update time, custom methods, through
 * DeptServiceImpl in the container start, and their error paths.
 */
public class ServiceImplMetaTest {
    private static ServiceContainer container;

    @BeforeClass
    public static void host() throws Exception {
        // Built once and static, so a row created here stays readable from every test in the
        // class.
        container = HostedService.host(new DeptServiceImpl());
        Dept dept = newDept(501, "Ops", "Lima");
        addEmp(dept, 5011, "Ada", "5100");
        addEmp(dept, 5012, "Bo", "4200");
        // Stores the department together with both Emps; countEmps(501) later expects exactly 2,
        // so adding or removing an addEmp here changes that assertion.
        container.invoke("createDept", dept);
    }

    @AfterClass
    public static void restore() {
        // Paired with HostedService.host in the @BeforeClass method and runs once, after all
        // tests.
        HostedService.restore();
    }

    /**
     * Returns the ServiceException of a call that is expected to fail; tests read its fault info
     * for the code, the message or the data object.
     */
    private static ServiceException fails(String method, Object... args) throws Exception {
        return HostedService.fails(container, method, args);
    }

    /** Attribute name to its hints as key=value. */
    private static Map<String, Map<String, Object>> byAttr(List hints) {
        // Keyed by attribute name, so if one attribute had two AttrCtrlHints entries only the last
        // would remain; each value is the pairs map of that attribute's hints.
        Map<String, Map<String, Object>> map = new HashMap<String, Map<String, Object>>();
        for (Object o : hints) {
            map.put(((AttrCtrlHints)o).getAttrName(), pairs(((AttrCtrlHints)o).getCtrlHint()));
        }
        return map;
    }

    private static Map<String, Object> pairs(List ctrlHints) {
        // A later hint with the same key overwrites an earlier one; an empty list gives an empty
        // map.
        Map<String, Object> map = new HashMap<String, Object>();
        for (Object o : ctrlHints) {
            map.put(((CtrlHint)o).getKey(), ((CtrlHint)o).getValue());
        }
        return map;
    }

    @Test
    public void ctrlHintsLabelsAndContextKeys() throws Exception {
        // Default hints for the qualified type name with locale fr: four attributes, Name's label
        // is localized to Nom, while DeptId's label stays Number.
        Map<String, Map<String, Object>> dflt = byAttr((List)container.invoke("getDeptCtrlHints", "{urn:hr}Dept", "fr"));
        assertEquals(4, dflt.size());
        assertEquals("Nom", dflt.get("Name").get("LABEL"));
        assertEquals("Number", dflt.get("DeptId").get("LABEL"));
        // fr_FR resolves to the same Nom label as fr.
        assertEquals("Nom", byAttr((List)container.invoke("getDeptCtrlHints", "{urn:hr}Dept", "fr_FR")).get("Name").get("LABEL"));

        // Worked out for the object's row: its values, not the stored ones, and nothing is changed.
        Map<String, Map<String, Object>> row = byAttr((List)container.invoke("getDeptCtrlHints", newDept(501, "Audit", null), "Dept", null));
        // With a null locale the label is the plain Name, and the Loc tooltip is built from the
        // request's Name, Audit, not from the stored Ops.
        assertEquals("Name", row.get("Name").get("LABEL"));
        assertEquals("Where Audit works", row.get("Loc").get("TOOLTIP"));
        assertEquals("Ops", ((Dept)container.invoke("getDept", 501)).getName());

        // Loc is the only attribute listed, and it is also the one whose tooltip followed the
        // row's values above.
        assertEquals(List.of("Loc"), container.invoke("getCtrlHintsKey", "Dept"));
        // Object-level hints with an empty view name and locale fr: the object's LABEL is
        // localized to Service, while LABEL_PLURAL and TOOLTIP stay English, and the attribute
        // hints still use the request's Name.
        ObjAttrHints obj = (ObjAttrHints)container.invoke("getObjAttrHints", newDept(501, "Ops", null), "", "fr");
        assertEquals(Map.of("LABEL", "Service", "LABEL_PLURAL", "Departments", "TOOLTIP", "A department of the company"),
                     pairs(obj.getObjHint()));
        assertEquals("Where Ops works", byAttr(obj.getAttrHints()).get("Loc").get("TOOLTIP"));
        // fr_FR gives the same object label as fr.
        obj = (ObjAttrHints)container.invoke("getObjAttrHints", newDept(501, "Ops", null), "", "fr_FR");
        assertEquals("Service", pairs(obj.getObjHint()).get("LABEL"));
    }

    @Test
    public void ctrlHintsOfANewObject() throws Exception {
        // A department not stored yet: its row gets the object's values, so the hints show them.
        Map<String, Map<String, Object>> hints = byAttr((List)container.invoke("getDeptCtrlHints", newDept(596, "Survey", null), "Dept", null));
        assertEquals("Where Survey works", hints.get("Loc").get("TOOLTIP"));
    }

    @Test
    public void unknownViewFails() throws Exception {
        // An unknown view name, an unknown qualified type name and an unknown view passed to
        // getCtrlHintsKey all fail with the same code, 25002.
        assertEquals("25002", fails("getDeptCtrlHints", "NoSuchView", null).getFaultInfo().getCode());
        assertEquals("25002", fails("getDfltObjAttrHints", "{urn:hr}Nope", null).getFaultInfo().getCode());
        assertEquals("25002", fails("getCtrlHintsKey", "NoSuchView").getFaultInfo().getCode());
    }

    @Test
    public void entityListAndLastUpdateTime() throws Exception {
        ServiceViewInfo dept = null;
        // If several entries are named Dept the last one is kept; the Dept entry must be present
        // for the assertions below to run.
        for (Object o : (List)container.invoke("getEntityListAsync")) {
            if ("Dept".equals(((ServiceViewInfo)o).getName())) {
                dept = (ServiceViewInfo)o;
            }
        }
        assertEquals("{urn:hr}Dept", dept.getTypeName());
        // The Dept entry must report create, update, merge and delete all allowed.
        assertTrue(dept.getCanCreate() && dept.getCanUpdate() && dept.getCanMerge() && dept.getCanDelete());

        SDOHelperContext ctx = (SDOHelperContext)DeptServiceStart.helperContext();
        // The schema's last-modified value is stored as a Long of epoch milliseconds, and the
        // async call must return the same instant as a Timestamp.
        Object modified = ctx.getProperty(SDOHelper.SCHEMA_LAST_MODIFIED_DATE);
        assertEquals(new Timestamp((Long)modified), container.invoke("getServiceLastUpdateTimeAsync"));
        // With the property cleared the synchronous call fails with 56011; the finally puts the
        // value back because the helper context comes from a static accessor that other tests also
        // use.
        ctx.setProperty(SDOHelper.SCHEMA_LAST_MODIFIED_DATE, null);
        try {
            assertEquals("56011", fails("getServiceLastUpdateTime").getFaultInfo().getCode());
        } finally {
            ctx.setProperty(SDOHelper.SCHEMA_LAST_MODIFIED_DATE, modified);
        }
    }

    @Test
    public void customMethods() throws Exception {
        // Counts come back as Long, and an unknown department such as 599 gives 0 rather than a
        // fault.
        assertEquals(Long.valueOf(2), container.invoke("countEmps", 501));
        assertEquals(Long.valueOf(0), container.invoke("countEmps", 599));

        // relocateDept returns the changed object and also stores the new Loc, as the getDept that
        // follows confirms.
        Dept moved = (Dept)container.invoke("relocateDept", newDept(501, "Ops", null), "Quito");
        assertEquals("Quito", moved.getLoc());
        assertEquals("Quito", ((Dept)container.invoke("getDept", 501)).getLoc());

        // Unknown ids are skipped: of 598 and 501 only 501 comes back, and a list holding only the
        // unknown 597 gives an empty result.
        List found = (List)container.invoke("findDepts", List.of(598, 501));
        assertEquals(1, found.size());
        assertEquals(Integer.valueOf(501), ((Dept)found.get(0)).getDeptId());
        assertEquals(0, ((List)container.invoke("findDepts", List.of(597))).size());
    }

    @Test
    public void failingCustomMethodHasItsDataObjectAsSource() throws Exception {
        Dept dept = newDept(501, "Ops", null);
        // A blank location is rejected; the fault message names the department id, and the fault
        // carries the request as its data object.
        ServiceException e = fails("relocateDept", dept, " ");
        assertEquals("Department 501 needs a location", e.getFaultInfo().getMessage());
        // Compared with the SDO EqualityHelper, so an object with equal values passes; it does not
        // have to be the same instance.
        assertTrue(DeptServiceStart.helperContext().getEqualityHelper().equal(dept, e.getFaultInfo().getSdoObject()));
    }
}
