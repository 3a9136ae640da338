/*
 * Stand-in for a service catalog entry: only the members the service layer calls.
 * An entry is a service element of its DocumentWrapper; a null value removes the attribute.
 */
package oracle.jbo.service.catalog.internal;

import org.w3c.dom.Element;

public class DocumentEntryWrapper {
    private final Element el;

    DocumentEntryWrapper(Element el) {
        this.el = el;
    }

    private void set(String name, String value) {
        if (value == null) {
            el.removeAttribute(name);
        } else {
            el.setAttribute(name, value);
        }
    }

    public void setLBO(String lbo) {
        set("lbo", lbo);
    }

    public void setLifecycle(String lifecycle) {
        set("lifecycle", lifecycle);
    }

    public void setXSDLocation(String xsdLocation) {
        set("xsdLocation", xsdLocation);
    }

    public void setWSDLAddress(String wsdlAddress) {
        set("wsdlAddress", wsdlAddress);
    }
}
