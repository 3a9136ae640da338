/*
 * Stand-in for the SDO type builder: only the members the service layer calls.
 */
package oracle.jbo.service.helper;

import java.util.Map;

public class SDOTypeBuilder {
    public static void addSchemaImports(String xsdDocName, Map<String, String> locationMap) {
        throw new UnsupportedOperationException("upgrade");
    }
}
