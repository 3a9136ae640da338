/*
 * Stand-in for an xsd:schema element in wsdl:types: only the members the service layer calls.
 */
package oracle.j2ee.ws.wsdl.extensions.oracle.schema;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

public class SchemaSchemaElement implements ExtensibilityElement {
    private QName elementType;
    private Boolean required;
    private final List<ImportSchemaElement> imports = new ArrayList<ImportSchemaElement>();

    public Iterator<ImportSchemaElement> getImports() {
        return imports.iterator();
    }

    public void addImport(ImportSchemaElement imp) {
        imports.add(imp);
    }

    public void setElementType(QName elementType) {
        this.elementType = elementType;
    }

    public QName getElementType() {
        return elementType;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public Boolean getRequired() {
        return required;
    }
}
