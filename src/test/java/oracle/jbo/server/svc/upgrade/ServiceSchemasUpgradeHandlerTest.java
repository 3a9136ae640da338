/*
 * Checks ServiceSchemasUpgradeHandler.upgradeMetadata against a file-based metadata store that
 * each test builds in its own temporary folder. pointStore points the store root property at that
 * folder before each test, and restore puts the old value back and clears the current ADF context
 * afterwards. Each test registers module definitions and writes their persisted definition,
 * service schema and site customization through module and write. It then runs the upgrade and
 * reads the files back with read and count to check the returned schema paths and the rewritten
 * XML.
 */
package oracle.jbo.server.svc.upgrade;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.share.ADFContext;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.PDefApplicationModule;
import oracle.mds.core.MDSInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import static org.junit.Assert.assertEquals;

public class ServiceSchemasUpgradeHandlerTest {
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";
    /**
     * The simple name SiteCC names the customization layer, so customizations for it live under
     * mdssys/cust/SiteCC/.
     */
    private static final String SITE = "upgtest.SiteCC";
    /**
     * The count calls look for replace elements in urn:test:cust, the namespace this root declares
     * for the mds prefix.
     */
    private static final String CUST_OPEN = "<mds:customization xmlns:mds='urn:test:cust'>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The root property's value from before the test, or null when it was unset.
     */
    private String oldRoot;

    @Before
    public void pointStore() {
        // System.setProperty returns the previous value, which is kept so restore can put it back.
        oldRoot = System.setProperty(MDSInstance.ROOT, folder.getRoot().getPath());
    }

    @After
    public void restore() {
        // The property is cleared rather than set here because System.setProperty throws on a null
        // value.
        if (oldRoot == null) {
            System.clearProperty(MDSInstance.ROOT);
        } else {
            System.setProperty(MDSInstance.ROOT, oldRoot);
        }
        // upgradeMetadata leaves its context current when there was none before
        ADFContext.resetADFContext(null);
    }

    private void write(String name, String xml) throws Exception {
        // Store paths start with a slash, so substring(1) drops it and the file lands under the
        // temporary root; for example, /upgtest/A.xsd becomes root/upgtest/A.xsd.
        File file = new File(folder.getRoot(), name.substring(1));
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), xml);
    }

    private Element read(String name) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness, the getElementsByTagNameNS lookups in count and the tests
        // would find nothing.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new File(folder.getRoot(), name.substring(1))).getDocumentElement();
    }

    /** Defines module upgtest.{am} with its service schema and the site customization of it. */
    private void module(String am, String service, String custChildren) throws Exception {
        ApplicationModuleDefImpl def = new ApplicationModuleDefImpl("upgtest." + am);
        def.setServerInterfaceName("ServiceInterface", "upgtest." + service);
        // These locations are what the upgraded schema's imports are expected to point at.
        def.setPersDef(new PDefApplicationModule(Map.of("urn:test:dept", "/upgtest/Dept.xsd", "urn:test:emp", "/upgtest/Emp.xsd")));
        def.register();
        write("/persdef/upgtest/" + am + ".xml", "<AppModule Name='" + am + "'/>");
        // The schema starts with an unmapped import (old), a mapped one at a stale location (dept)
        // and no import of emp.
        write("/upgtest/" + service + ".xsd", "<xsd:schema xmlns:xsd='" + XSD + "'>"
              + "<xsd:import namespace='urn:test:old' schemaLocation='/upgtest/Old.xsd'/>"
              + "<xsd:import namespace='urn:test:dept' schemaLocation='/upgtest/OldDept.xsd'/>"
              + "<xsd:element name='id' type='xsd:int'/></xsd:schema>");
        write("/upgtest/mdssys/cust/SiteCC/" + service + ".xsd.xml", CUST_OPEN + custChildren + "</mds:customization>");
    }

    /**
     * Only descendants of el are counted, not el itself.
     */
    private static int count(Element el, String ns, String localName) {
        return el.getElementsByTagNameNS(ns, localName).getLength();
    }

    @Test
    public void upgradeDropsReplaceChildrenAndImportsMappedSchemas() throws Exception {
        // Both replace children must go, even with whitespace text between them.
        module("DeptAM", "DeptService", "<mds:replace node='a'/> <mds:replace node='b'/>");

        Object result = new ServiceSchemasUpgradeHandler().upgradeMetadata(SITE);

        assertEquals(List.of("/upgtest/DeptService.xsd"), result);
        assertEquals(0, count(read("/upgtest/mdssys/cust/SiteCC/DeptService.xsd.xml"), "urn:test:cust", "replace"));
        Element schema = read("/upgtest/DeptService.xsd");
        // An imported mapped namespace gets the map's location, one not imported is added, an unmapped import is kept.
        NodeList imports = schema.getElementsByTagNameNS(XSD, "import");
        Set<String> found = new HashSet<String>();
        for (int i = 0; i < imports.getLength(); i++) {
            Element imp = (Element)imports.item(i);
            found.add(imp.getAttribute("namespace") + " " + imp.getAttribute("schemaLocation"));
        }
        // Three imports means dept was rewritten in place rather than imported a second time.
        assertEquals(3, imports.getLength());
        assertEquals(Set.of("urn:test:dept /upgtest/Dept.xsd", "urn:test:emp /upgtest/Emp.xsd", "urn:test:old /upgtest/Old.xsd"), found);
        // The schema's own content survives the rewrite.
        assertEquals(1, count(schema, XSD, "element"));
    }

    @Test
    public void undefinedModuleIsSkipped() throws Exception {
        // This persisted definition has no registered module behind it.
        write("/persdef/upgtest/AGoneAM.xml", "<AppModule Name='AGoneAM'/>");
        module("DeptAM", "DeptService", "<mds:replace node='a'/>");

        assertEquals(List.of("/upgtest/DeptService.xsd"), new ServiceSchemasUpgradeHandler().upgradeMetadata(SITE));
    }

    @Test
    public void customizationWithInsertIsKeptAndEndsScan() throws Exception {
        module("AInsAM", "InsService", "<mds:replace node='a'/><mds:insert parent='b'/>");
        module("DeptAM", "DeptService", "<mds:replace node='a'/>");

        // DeptAM staying untouched shows that the scan stops at InsService's insert before it
        // reaches DeptAM.
        assertEquals(List.of(), new ServiceSchemasUpgradeHandler().upgradeMetadata(SITE));
        assertEquals(1, count(read("/upgtest/mdssys/cust/SiteCC/InsService.xsd.xml"), "urn:test:cust", "replace"));
        assertEquals(1, count(read("/upgtest/mdssys/cust/SiteCC/DeptService.xsd.xml"), "urn:test:cust", "replace"));
        // The first import is still the original unmapped one, so DeptService.xsd was not
        // rewritten.
        assertEquals("urn:test:old", ((Element)read("/upgtest/DeptService.xsd")
            .getElementsByTagNameNS(XSD, "import").item(0)).getAttribute("namespace"));
    }

    @Test
    public void storeWithoutPersistedModulesGivesEmptyList() throws Exception {
        // This file lies outside /persdef, so it does not count as a persisted module.
        write("/upgtest/Other.xml", "<AppModule Name='Other'/>");

        assertEquals(List.of(), new ServiceSchemasUpgradeHandler().upgradeMetadata(SITE));
    }
}
