/*
 * Stand-in for the view attribute definition: only the members the service layer calls.
 */
package oracle.jbo.server;

public class ViewAttributeDefImpl extends AttributeDefImpl {
    public ViewLinkDefImpl findViewLinkDefImpl() {
        throw new UnsupportedOperationException("engine");
    }

    public String getXSDViewAttrName(String facetName) {
        throw new UnsupportedOperationException("engine");
    }
}
