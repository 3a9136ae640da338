/*
 * Stand-in for the view link definition: only the members the service layer calls.
 */
package oracle.jbo.server;

public class ViewLinkDefImpl {
    public String getName() {
        throw new UnsupportedOperationException("engine");
    }

    public String getFullName() {
        throw new UnsupportedOperationException("engine");
    }

    public ViewDefImpl getDestinationOwner() {
        throw new UnsupportedOperationException("engine");
    }
}
