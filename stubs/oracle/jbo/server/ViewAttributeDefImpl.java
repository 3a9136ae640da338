/*
 * Stand-in for the view attribute definition: only the members the service layer calls.
 */
package oracle.jbo.server;

import java.util.HashMap;
import java.util.Map;

public class ViewAttributeDefImpl extends AttributeDefImpl {
    private final ViewLinkDefImpl viewLinkDef;
    private final Map<String, String> xsdViewAttrs = new HashMap<String, String>();

    /** A stored attribute. */
    public ViewAttributeDefImpl(String name, Class javaType, int index) {
        this(name, javaType, index, null);
    }

    /** An accessor attribute: its value is the rows the view link reaches. */
    ViewAttributeDefImpl(String name, Class javaType, int index, ViewLinkDefImpl viewLinkDef) {
        super(name, javaType, index);
        this.viewLinkDef = viewLinkDef;
    }

    /** The view link of an accessor attribute, or null for a stored attribute. */
    public ViewLinkDefImpl findViewLinkDefImpl() {
        return viewLinkDef;
    }

    /** The view attribute that holds that facet of the attribute's complex-typed property, or null. */
    public String getXSDViewAttrName(String facetName) {
        return xsdViewAttrs.get(facetName);
    }
}
