/*
 * Stand-in for a service catalog entry: only the members the service layer calls.
 */
package oracle.jbo.service.catalog.internal;

public class DocumentEntryWrapper {
    public void setLBO(String lbo) {
        throw new UnsupportedOperationException("publish");
    }

    public void setLifecycle(String lifecycle) {
        throw new UnsupportedOperationException("publish");
    }

    public void setXSDLocation(String xsdLocation) {
        throw new UnsupportedOperationException("publish");
    }

    public void setWSDLAddress(String wsdlAddress) {
        throw new UnsupportedOperationException("publish");
    }
}
