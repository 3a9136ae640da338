/*
 * Turns an adf-service-context SOAP header element into a map from parameter name to value, and
 * applies a sandbox-name entry to the current ADFContext. The helpers build DOM elements from
 * strings: parse makes a namespace-aware document, and header wraps one name and value pair in the
 * provider's namespace. One test posts a whole SOAP envelope to a started web server and reads the
 * parameters and sandbox back from the response.
 */
package oracle.jbo.server.svc;

import hr.web.ServiceWebStart;

import java.io.StringReader;
import java.util.Collections;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.share.ADFContext;

import org.eclipse.jetty.server.Server;
import org.junit.Test;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class ServiceContextProviderTest {

    private static Element parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness the parsed element's namespace URI would be null, so
        // fromXML's namespace check could not pass for the valid headers.
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }

    @Test
    public void fromXMLReadsNamedParameters() throws Exception {
        Element header = parse("<adf-service-context xmlns='" + ServiceContextProvider.NAMESPACE + "'>"
            + "<parameter><name>sandbox-name</name><value>sb1</value></parameter>"
            + "<parameter><name>empty</name></parameter>"
            + "<parameter><value>lost</value></parameter>"
            + "</adf-service-context>");
        // Three parameters yield two entries: one without a value maps to null, and one without a
        // name is dropped.
        Map map = (Map)new ServiceContextProvider().fromXML(header);
        assertEquals(2, map.size());
        assertEquals("sb1", map.get("sandbox-name"));
        assertTrue(map.containsKey("empty"));
        assertNull(map.get("empty"));
    }

    @Test
    public void fromXMLRejectsOtherNamespace() throws Exception {
        try {
            // An element of the same local name in another namespace is rejected, and the message
            // must name the expected namespace.
            new ServiceContextProvider().fromXML(parse("<c:adf-service-context xmlns:c='urn:other'/>"));
            fail("expected an exception");
        } catch (Exception expected) {
            assertTrue(expected.getMessage().contains(ServiceContextProvider.NAMESPACE));
        }
    }

    private static Element header(String name, String value) throws Exception {
        // The name and value are pasted into the XML unescaped, so they must already be valid XML
        // text.
        return parse("<adf-service-context xmlns='" + ServiceContextProvider.NAMESPACE + "'><parameter><name>"
                     + name + "</name><value>" + value + "</value></parameter></adf-service-context>");
    }

    @Test
    public void soapHeaderPostedToTheWebStartSetsTheSandboxOfLaterSessions() throws Exception {
        Server server = ServiceWebStart.start();
        try {
            // The response shows the header's parameters alongside lang, the sandbox taken from
            // sandbox-name, and the usual after-state of the request.
            assertEquals("parameters={lang=hr, sandbox-name=sb1} sandbox=sb1 | after: current=none bindingReleased=true",
                         ServiceWebStart.post(server, ServiceWebStart.envelope(ServiceContextProvider.NAMESPACE)));
        } finally {
            server.stop();
        }
    }

    @Test
    public void contextWithoutSandboxNameChangesNothing() throws Exception {
        // The previous context is kept and restored in finally, so the fresh one used here does
        // not leak into other tests.
        ADFContext old = ADFContext.initADFContext(null, null, null, null);
        try {
            ServiceContextProvider provider = new ServiceContextProvider();
            // Four inputs with no usable sandbox name follow: a map with another key, a map whose
            // sandbox-name is null, a bare String, and null. Each must leave the session options
            // factory unset.
            provider.setContext(provider.fromXML(header("other", "x")));
            provider.setContext(Collections.singletonMap("sandbox-name", null));
            provider.setContext("sandbox-name");
            provider.setContext(null);
            assertNull(ADFContext.getCurrent().getSessionOptionsFactory());
        } finally {
            ADFContext.resetADFContext(old);
        }
    }
}
