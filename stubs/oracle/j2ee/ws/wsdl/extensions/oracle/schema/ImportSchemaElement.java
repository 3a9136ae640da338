/*
 * Stand-in for a schema import element: only the members the service layer calls.
 */
package oracle.j2ee.ws.wsdl.extensions.oracle.schema;

public class ImportSchemaElement {
    private final String namespace;
    private final String schemaLocation;

    /** An xsd:import of a namespace from a schema location; either may be null. */
    public ImportSchemaElement(String namespace, String schemaLocation) {
        this.namespace = namespace;
        this.schemaLocation = schemaLocation;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getSchemaLocation() {
        return schemaLocation;
    }
}
