/*
 * Stand-in for a service catalog document: only the members the service layer calls.
 */
package oracle.jbo.service.catalog.internal;

public class DocumentWrapper {
    public static DocumentWrapper getServiceDocument(String appName, String serviceName) {
        throw new UnsupportedOperationException("publish");
    }

    public static DocumentWrapper newServiceDocument(String appName, String serviceName) {
        throw new UnsupportedOperationException("publish");
    }

    public static void deleteServiceDocument(DocumentWrapper document) {
        throw new UnsupportedOperationException("publish");
    }

    public DocumentEntryWrapper getService(String targetNS) {
        throw new UnsupportedOperationException("publish");
    }

    public void addService(String targetNS, String lbo, String lifecycle, String xsdLocation, String wsdlAddress) {
        throw new UnsupportedOperationException("publish");
    }

    public void removeService(String targetNS) {
        throw new UnsupportedOperationException("publish");
    }

    public int getServiceCount() {
        throw new UnsupportedOperationException("publish");
    }

    public void saveChanges() {
        throw new UnsupportedOperationException("publish");
    }
}
