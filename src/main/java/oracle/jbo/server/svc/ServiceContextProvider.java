/*
 * Handles the ADF service context header of web service calls. fromXML reads the header element
 * into a name-to-value map, and setContext applies such a map, switching on an MDS sandbox when
 * the map holds a sandbox name. Both getContext variants return a fixed string, and toXML returns
 * null.
 */
package oracle.jbo.server.svc;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.adf.share.mds.ADFSessionOptionsFactoryImpl;
import oracle.adf.share.mds.SandboxNamespaceConfig;
import oracle.j2ee.ws.common.context.ContextProvider;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ServiceContextProvider implements ContextProvider  {
  public static final String NAMESPACE="http://xmlns.oracle.com/adf/context/1.0";
  public static final String BASE_CONTEXT = "adf-service-context";
  public static final String SANDBOX_NAME = "sandbox-name";

  /**
   * Used only in the error message that fromXML throws.
   */
  static final QName QNAME = new QName(NAMESPACE,BASE_CONTEXT);

  public QName getContextQName() {
      return new QName(NAMESPACE,BASE_CONTEXT);
  }

  public Object getContext() {
      return "BCService";
  }

  public Object getContext(boolean flag) {
      return "BCService";
  }

  public void setContext(Object contextValue) {
    // Null and non-map values are ignored, and so is a map without a sandbox name.
    if (contextValue != null && contextValue instanceof Map) {
        Map context = (Map) contextValue;
        String sandbox = (String)context.get(SANDBOX_NAME);
        if (sandbox != null) {
            // The sandbox factory is registered before the sandbox name is stored in the session.
            SandboxNamespaceConfig.setSandboxFactory();
            ADFSessionOptionsFactoryImpl.setSandboxNameInSession(sandbox);
        }
    }
  }

  public void setContext(boolean flag, Object contextValue) {
      setContext(contextValue);
  }

  public Element toXML(Document document, Object object) throws Exception {
    return null;
  }

  public Object fromXML(Element rootEl) throws Exception {

    // Only the namespace of the root element is checked, not its local name.
    if (!NAMESPACE.equals(rootEl.getNamespaceURI())) {
      throw new Exception("Expected " + QNAME);
    }
    HashMap map = new HashMap();
    // Each child of the root is one parameter. Inside it, a "name" element gives the key, a
    // "namespace" element is skipped, and any other element's text becomes the value, with the
    // last such element winning. For example, a parameter holding name "sandbox-name" and value
    // "s1" yields the entry sandbox-name to s1.
    for (Node parameter = rootEl.getFirstChild();
         parameter != null;
         parameter = parameter.getNextSibling()) {
      String attrName =  null;
      String attrNamespace = null;
      String attrValue = null;
      for (Node attrs = parameter.getFirstChild();
           attrs != null;
           attrs = attrs.getNextSibling()) {
        if (attrs.getNodeType() == Node.ELEMENT_NODE) {
          String nodeName = attrs.getNodeName();
          String nodeValue = attrs.getTextContent();
          if ("name".equals(nodeName)) {
            attrName = nodeValue;
          } else if ("namespace".equals(nodeName)) {
            //ignore
          } else {
            attrValue = nodeValue;
          }
        }
      }
      // Parameters without a name are dropped, and a named parameter without a value maps to null.
      if (attrName != null) {
        map.put(attrName, attrValue);
      }
    }
    return map;
  }

  /**
   * Appends a parameter element holding name and value children, and skips null values. Integer
   * and Double values are converted with String.valueOf, and any other value is cast to String.
   */
  private void addProperty(Document doc, Element rootEl, String key,
                           Object value) {
    if (value == null) {
      return;
    }
    Element propEl =
        doc.createElementNS(NAMESPACE, "parameter");
    Element nameEl =
        doc.createElementNS(NAMESPACE, "name");
    Element valEl =
        doc.createElementNS(NAMESPACE, "value");
    nameEl.appendChild(doc.createTextNode(key));
    if (value instanceof Integer || value instanceof Double) {
      valEl.appendChild(doc.createTextNode(String.valueOf(value)));
    } else {
      valEl.appendChild(doc.createTextNode((String) value));
    }
    propEl.appendChild(nameEl);
    propEl.appendChild(valEl);
    rootEl.appendChild(propEl);
  }
}
