/*
 * Stand-in for the schema extension registration: only the members the service layer calls.
 */
package oracle.j2ee.ws.wsdl.extensions.oracle.schema;

import javax.wsdl.extensions.ExtensionRegistry;

public class SchemaExtension {
    public static void registerSerializersAndTypes(ExtensionRegistry registry) {
        throw new UnsupportedOperationException("publish");
    }
}
