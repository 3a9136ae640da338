/*
 * Stand-in for the WSDL document helper: only the members the service layer calls.
 * Reads the documentation format described in SDOXsdDocumentHelper.
 */
package oracle.jbo.service.helper;

import java.util.List;

import org.w3c.dom.Element;

public class SDOWsdlDocumentHelper {
    /** The types namespace of a service namespace: "types/" appended after a closing slash. */
    public static String buildTypesNameSpace(String targetNS) {
        return targetNS.endsWith("/") ? targetNS + "types/" : targetNS + "/types/";
    }

    /** The category values of the documentation element; empty when there are none. */
    public static List getDocCategories(Element docEl) {
        return SDOXsdDocumentHelper.getValues(docEl, "category");
    }
}
