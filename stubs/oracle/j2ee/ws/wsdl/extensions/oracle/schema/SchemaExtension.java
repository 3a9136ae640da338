/*
 * Stand-in for the schema extension registration: only the members the service layer calls.
 */
package oracle.j2ee.ws.wsdl.extensions.oracle.schema;

import javax.wsdl.Definition;
import javax.wsdl.Types;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionDeserializer;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SchemaExtension {
    private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";
    private static final QName SCHEMA = new QName(XSD_NS, "schema");

    /** Makes xsd:schema in wsdl:types read as a SchemaSchemaElement with its xsd:import children. */
    public static void registerSerializersAndTypes(ExtensionRegistry registry) {
        registry.registerDeserializer(Types.class, SCHEMA, new ExtensionDeserializer() {
            public ExtensibilityElement unmarshall(Class parentType, QName elementType, Element el,
                                                   Definition def, ExtensionRegistry extReg) {
                SchemaSchemaElement schema = new SchemaSchemaElement();
                schema.setElementType(elementType);
                for (Node child = el.getFirstChild(); child != null; child = child.getNextSibling()) {
                    if (child.getNodeType() == Node.ELEMENT_NODE && XSD_NS.equals(child.getNamespaceURI())
                        && "import".equals(child.getLocalName())) {
                        Element imp = (Element)child;
                        schema.addImport(new ImportSchemaElement(attribute(imp, "namespace"),
                                                                 attribute(imp, "schemaLocation")));
                    }
                }
                return schema;
            }
        });
        registry.mapExtensionTypes(Types.class, SCHEMA, SchemaSchemaElement.class);
    }

    private static String attribute(Element el, String name) {
        return el.hasAttribute(name) ? el.getAttribute(name) : null;
    }
}
