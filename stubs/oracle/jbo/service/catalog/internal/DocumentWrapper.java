/*
 * Stand-in for a service catalog document: only the members the service layer calls.
 * One document per (application, service) in the metadata store, named
 * /servicecatalog/<application>/<service>.xml, read and written through a session of the current
 * context (its session options factory applies):
 *   <serviceDocument application=".." service="..">
 *     <service namespace=".." lbo=".." lifecycle=".." xsdLocation=".." wsdlAddress=".."/>
 *   </serviceDocument>
 */
package oracle.jbo.service.catalog.internal;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.adf.share.ADFContext;
import oracle.mds.core.MDSSession;
import oracle.mds.naming.DocumentName;
import oracle.mds.persistence.PDocument;
import oracle.mds.persistence.PTransaction;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DocumentWrapper {
    static final String SERVICE = "service";

    private final MDSSession session;
    private final PDocument pdoc;
    private final Document xml;
    private boolean deleted;

    private DocumentWrapper(MDSSession session, PDocument pdoc, Document xml) {
        this.session = session;
        this.pdoc = pdoc;
        this.xml = xml;
    }

    /** The store name of the catalog document of a service of an application. */
    public static String getDocumentName(String appName, String serviceName) {
        return "/servicecatalog/" + appName + "/" + serviceName + ".xml";
    }

    private static MDSSession openSession() {
        return (MDSSession)ADFContext.getCurrent().getMDSSessionAsObject();
    }

    /** The stored catalog document of the service, or null when there is none. */
    public static DocumentWrapper getServiceDocument(String appName, String serviceName) {
        MDSSession session = openSession();
        PDocument pdoc = session.getPersistenceManager().getDocument(session.getPTransaction().getPContext(),
                                                                     new DocumentName(getDocumentName(appName, serviceName)));
        return pdoc == null ? null : new DocumentWrapper(session, pdoc, pdoc.readXML());
    }

    /** A new catalog document of the service with no entry; saveChanges stores it. */
    public static DocumentWrapper newServiceDocument(String appName, String serviceName) {
        MDSSession session = openSession();
        try {
            Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = xml.createElement("serviceDocument");
            root.setAttribute("application", appName);
            root.setAttribute("service", serviceName);
            xml.appendChild(root);
            return new DocumentWrapper(session, new PDocument(session, new DocumentName(getDocumentName(appName, serviceName))), xml);
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Marks the document for deletion; saveChanges deletes it. */
    public static void deleteServiceDocument(DocumentWrapper document) {
        document.deleted = true;
    }

    private Element find(String targetNS) {
        for (Node n = xml.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && SERVICE.equals(n.getNodeName())
                && targetNS.equals(((Element)n).getAttribute("namespace"))) {
                return (Element)n;
            }
        }
        return null;
    }

    /** The entry of that service namespace, or null. */
    public DocumentEntryWrapper getService(String targetNS) {
        Element el = find(targetNS);
        return el == null ? null : new DocumentEntryWrapper(el);
    }

    /** Adds an entry for the service namespace. */
    public void addService(String targetNS, String lbo, String lifecycle, String xsdLocation, String wsdlAddress) {
        Element el = xml.createElement(SERVICE);
        el.setAttribute("namespace", targetNS);
        xml.getDocumentElement().appendChild(el);
        DocumentEntryWrapper entry = new DocumentEntryWrapper(el);
        entry.setLBO(lbo);
        entry.setLifecycle(lifecycle);
        entry.setXSDLocation(xsdLocation);
        entry.setWSDLAddress(wsdlAddress);
    }

    /** Removes the entry of the service namespace, if any. */
    public void removeService(String targetNS) {
        Element el = find(targetNS);
        if (el != null) {
            el.getParentNode().removeChild(el);
        }
    }

    public int getServiceCount() {
        int count = 0;
        for (Node n = xml.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && SERVICE.equals(n.getNodeName())) {
                count++;
            }
        }
        return count;
    }

    /** Writes the document to the store, or deletes it when marked for deletion. */
    public void saveChanges() {
        PTransaction transaction = session.getPTransaction();
        if (deleted) {
            transaction.deleteDocument(pdoc);
        } else {
            transaction.saveDocument(pdoc, true, xml);
        }
        session.flushChanges();
    }
}
