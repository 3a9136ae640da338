/*
 * Stand-in for the SDO type builder: only the members the service layer calls.
 */
package oracle.jbo.service.helper;

import java.util.Map;

import oracle.mds.config.CustConfig;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.MDSSession;
import oracle.mds.core.SessionOptions;
import oracle.mds.naming.DocumentName;
import oracle.mds.persistence.PDocument;
import oracle.mds.persistence.PTransaction;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SDOTypeBuilder {
    private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

    /**
     * Rewrites the base schema document of that name in the store: its xsd:import elements of the map's
     * namespaces are replaced by one per map entry (namespace to schema location), placed before its other content.
     */
    public static void addSchemaImports(String xsdDocName, Map<String, String> locationMap) {
        MDSInstance mds = MDSInstance.getInstance();
        SessionOptions d = mds.getDefaultSessionOptions();
        MDSSession session = mds.createSession(new SessionOptions(d.getIsolationLevel(), d.getLocale(),
            CustConfig.NO_CUSTOMIZATIONS, d.getVersionContext(), d.getVersionCreatorName(), d.getCustomizationPolicy()));
        PTransaction transaction = session.getPTransaction();
        PDocument pdoc = session.getPersistenceManager().getDocument(transaction.getPContext(), new DocumentName(xsdDocName));
        if (pdoc == null) {
            throw new IllegalArgumentException("No schema document " + xsdDocName);
        }
        Document xml = pdoc.readXML();
        Element schema = xml.getDocumentElement();
        Node first = null;
        for (Node child = schema.getFirstChild(); child != null; ) {
            Node next = child.getNextSibling();
            if (XSD_NS.equals(child.getNamespaceURI())) {
                String name = child.getLocalName();
                if ("import".equals(name) && locationMap.containsKey(((Element)child).getAttribute("namespace"))) {
                    schema.removeChild(child);
                } else if (first == null && !"annotation".equals(name) && !"include".equals(name)
                           && !"redefine".equals(name)) {
                    first = child;
                }
            }
            child = next;
        }
        String prefix = schema.getPrefix() == null ? "" : schema.getPrefix() + ":";
        for (Map.Entry<String, String> entry : locationMap.entrySet()) {
            Element imp = xml.createElementNS(XSD_NS, prefix + "import");
            imp.setAttribute("namespace", entry.getKey());
            imp.setAttribute("schemaLocation", entry.getValue());
            schema.insertBefore(imp, first);
        }
        transaction.saveDocument(pdoc, true, xml);
        session.flushChanges();
    }
}
