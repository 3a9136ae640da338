/*
 * Stand-in for the XSD document helper: only the members the service layer calls.
 */
package oracle.jbo.service.helper;

import java.util.List;

import org.w3c.dom.Element;

public class SDOXsdDocumentHelper {
    public static List<String> getCategoryValues(Element docEl, SDOAnnotationProvider.Category category) {
        throw new UnsupportedOperationException("publish");
    }

    public static String getLifecycle(Element docEl) {
        throw new UnsupportedOperationException("publish");
    }
}
