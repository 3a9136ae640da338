/*
 * Stand-in for the web-service runtime context provider interface: only the members the service layer calls.
 */
package oracle.j2ee.ws.common.context;

import javax.xml.namespace.QName;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface ContextProvider {
    QName getContextQName();

    Object getContext();

    void setContext(Object contextValue);

    Element toXML(Document document, Object object) throws Exception;

    Object fromXML(Element rootEl) throws Exception;
}
