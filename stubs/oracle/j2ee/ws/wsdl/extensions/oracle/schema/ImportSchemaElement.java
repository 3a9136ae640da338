/*
 * Stand-in for a schema import element: only the members the service layer calls.
 */
package oracle.j2ee.ws.wsdl.extensions.oracle.schema;

public class ImportSchemaElement {
    public String getNamespace() {
        throw new UnsupportedOperationException("publish");
    }

    public String getSchemaLocation() {
        throw new UnsupportedOperationException("publish");
    }
}
