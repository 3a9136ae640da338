/*
 * Checks that ADFServicePublisher.afterState keeps a catalog document at
 * servicecatalog/testApp/DeptService.xml in a temporary store, with one service entry per WSDL
 * namespace built from the WSDL documentation's category, lbo and lifecycle elements and from the
 * published address. setUp points the store root, customization layer and deployment name
 * properties at per-test values, and tearDown puts back the earlier values so tests do not leak
 * into each other. publish hands the publisher the same service info the web-service runtime would
 * build, wsdl writes a minimal definitions file, and entries re-reads the catalog on every call.
 */
package oracle.jbo.server.svc;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import com.oracle.webservices.api.lifecycle.SOAPServiceInfo;
import com.oracle.webservices.api.lifecycle.SOAPServiceInitialize;

import oracle.jrf.ServerPlatformSupport;
import oracle.mds.core.MDSInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ADFServicePublisherTest {
    private static final String NS1 = "urn:test:DeptService/";
    private static final String NS2 = "urn:test:DeptService2/";
    private static final String ADDRESS = "http://localhost/testApp/DeptService?WSDL";
    /**
     * The properties a test changes; saved holds their earlier values in the same order, with null
     * meaning the property was unset.
     */
    private static final String[] PROPS = { MDSInstance.ROOT, MDSInstance.CUST_LAYER, ServerPlatformSupport.DEPLOYMENT_NAME };

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File store;
    private final String[] saved = new String[PROPS.length];

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < PROPS.length; i++) {
            saved[i] = System.getProperty(PROPS[i]);
        }
        store = folder.newFolder("store");
        System.setProperty(MDSInstance.ROOT, store.getPath());
        // Cleared so the store does not customize unless a test sets a layer, as
        // catalogIsWrittenAsBaseDocumentWhenStoreCustomizes does.
        System.clearProperty(MDSInstance.CUST_LAYER);
        // The deployment name becomes the folder under servicecatalog that catalogFile expects,
        // here testApp.
        System.setProperty(ServerPlatformSupport.DEPLOYMENT_NAME, "testApp");
    }

    @After
    public void tearDown() {
        for (int i = 0; i < PROPS.length; i++) {
            if (saved[i] == null) {
                System.clearProperty(PROPS[i]);
            } else {
                System.setProperty(PROPS[i], saved[i]);
            }
        }
    }

    /** A WSDL of service DeptService in the namespace; documentation null leaves the element out. */
    private URI wsdl(String ns, String documentation) throws Exception {
        File file = folder.newFile();
        // Of the two imports, the test expects xsdLocation to be the part after XSD= of the one in
        // the service's own namespace, so /hr/DeptService.xsd, and not Other.xsd.
        Files.writeString(file.toPath(), "<wsdl:definitions name='DeptService' targetNamespace='" + ns + "'"
            + " xmlns:wsdl='http://schemas.xmlsoap.org/wsdl/' xmlns:xsd='http://www.w3.org/2001/XMLSchema'>"
            + (documentation == null ? "" : "<wsdl:documentation>" + documentation + "</wsdl:documentation>")
            + "<wsdl:types><xsd:schema targetNamespace='" + ns + "'>"
            + "<xsd:import namespace='urn:other' schemaLocation='Other.xsd'/>"
            + "<xsd:import namespace='" + ns + "types/' schemaLocation='DeptService?XSD=/hr/DeptService.xsd'/>"
            + "</xsd:schema></wsdl:types></wsdl:definitions>");
        return file.toURI();
    }

    private static void publish(String address, URI file) {
        SOAPServiceInfo info = new SOAPServiceInfo();
        // A null address leaves WSDL_ADDRESSES out, which
        // nothingPublishedWithoutDocumentationAddressReadableWsdlOrDeploymentName expects to
        // publish nothing.
        if (address != null) {
            info.getEndpointAddresses().put("WSDL_ADDRESSES", List.of(URI.create(address)));
        }
        info.getEndpointAddresses().put("WEBSERVICES_WEBSERVICEDESCRIPTION_WSDLFILES", List.of(file));
        new ADFServicePublisher().afterState(new SOAPServiceInitialize(info));
    }

    private File catalogFile() {
        return new File(store, "servicecatalog/testApp/DeptService.xml");
    }

    private NodeList entries() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        return factory.newDocumentBuilder().parse(catalogFile()).getElementsByTagName("service");
    }

    @Test
    public void publishesCatalogEntryAndUpdatesIt() throws Exception {
        publish(ADDRESS, wsdl(NS1, "<category>INTEGRATION</category><lbo>Department</lbo><lifecycle>Active</lifecycle>"));

        Element entry = (Element)entries().item(0);
        assertEquals(1, entries().getLength());
        assertEquals(NS1, entry.getAttribute("namespace"));
        assertEquals("Department", entry.getAttribute("lbo"));
        assertEquals("Active", entry.getAttribute("lifecycle"));
        assertEquals("/hr/DeptService.xsd", entry.getAttribute("xsdLocation"));
        assertEquals(ADDRESS, entry.getAttribute("wsdlAddress"));

        // Publishing the same namespace again replaces the entry instead of adding one: the count
        // stays 1, and the lbo left out of the new documentation reads as the empty string that
        // getAttribute gives for a missing attribute.
        publish(ADDRESS, wsdl(NS1, "<category>internal</category><category>external</category><lifecycle>Deprecated</lifecycle>"));

        entry = (Element)entries().item(0);
        assertEquals(1, entries().getLength());
        assertEquals("", entry.getAttribute("lbo"));
        assertEquals("Deprecated", entry.getAttribute("lifecycle"));
    }

    @Test
    public void otherCategoryRemovesEntryThenDocument() throws Exception {
        publish(ADDRESS, wsdl(NS1, "<category>INTEGRATION</category>"));
        publish(ADDRESS, wsdl(NS2, "<category>INTEGRATION</category>"));
        assertEquals(2, entries().getLength());

        // INTEGRATION published both namespaces; INTERNAL drops only NS1's entry, leaving NS2.
        publish(ADDRESS, wsdl(NS1, "<category>INTERNAL</category>"));
        assertEquals(1, entries().getLength());
        assertEquals(NS2, ((Element)entries().item(0)).getAttribute("namespace"));

        // Empty documentation drops the last entry, and with no entries left the whole document is
        // removed.
        publish(ADDRESS, wsdl(NS2, ""));
        assertFalse(catalogFile().exists());
    }

    @Test
    public void nothingPublishedWithoutDocumentationAddressReadableWsdlOrDeploymentName() throws Exception {
        String doc = "<category>INTEGRATION</category>";
        publish(ADDRESS, wsdl(NS1, null));
        publish(null, wsdl(NS1, doc));
        publish(ADDRESS, new File(folder.getRoot(), "missing.wsdl").toURI());
        System.clearProperty(ServerPlatformSupport.DEPLOYMENT_NAME);
        publish(ADDRESS, wsdl(NS1, doc));

        assertEquals(0, store.list().length);
    }

    @Test
    public void catalogIsWrittenAsBaseDocumentWhenStoreCustomizes() throws Exception {
        // With a customization layer set, the catalog must still land as the base document and not
        // under an mdssys customization folder.
        System.setProperty(MDSInstance.CUST_LAYER, "site");

        publish(ADDRESS, wsdl(NS1, "<category>EXTERNAL</category>"));

        assertTrue(catalogFile().isFile());
        assertFalse(new File(store, "servicecatalog/testApp/mdssys").exists());
    }
}
