/*
 * Stand-in for the XSD document helper: only the members the service layer calls.
 * Documentation format read here: child elements of the documentation element, any namespace,
 * matched by local name ignoring case, each holding one value, e.g.
 *   <category>INTEGRATION</category> <lbo>MyObject</lbo> <lifecycle>Active</lifecycle>
 */
package oracle.jbo.service.helper;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SDOXsdDocumentHelper {
    /** The values of the category, e.g. the lbo children; empty when there are none. */
    public static List<String> getCategoryValues(Element docEl, SDOAnnotationProvider.Category category) {
        return getValues(docEl, category.name());
    }

    /** The lifecycle value, or null when there is none. */
    public static String getLifecycle(Element docEl) {
        List<String> values = getValues(docEl, "lifecycle");
        return values.isEmpty() ? null : values.get(0);
    }

    /** Trimmed texts of the child elements with that local name, ignoring case. */
    static List<String> getValues(Element docEl, String localName) {
        List<String> values = new ArrayList<String>();
        for (Node child = docEl.getFirstChild(); child != null; child = child.getNextSibling()) {
            String name = child.getLocalName() != null ? child.getLocalName() : child.getNodeName();
            if (child.getNodeType() == Node.ELEMENT_NODE && localName.equalsIgnoreCase(name)) {
                values.add(child.getTextContent().trim());
            }
        }
        return values;
    }
}
