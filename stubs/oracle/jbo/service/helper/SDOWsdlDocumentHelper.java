/*
 * Stand-in for the WSDL document helper: only the members the service layer calls.
 */
package oracle.jbo.service.helper;

import java.util.List;

import org.w3c.dom.Element;

public class SDOWsdlDocumentHelper {
    public static String buildTypesNameSpace(String targetNS) {
        throw new UnsupportedOperationException("publish");
    }

    public static List getDocCategories(Element docEl) {
        throw new UnsupportedOperationException("publish");
    }
}
