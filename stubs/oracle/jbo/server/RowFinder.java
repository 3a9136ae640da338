/*
 * Stand-in for the row finder: only the members the service layer calls.
 */
package oracle.jbo.server;

import java.util.Collection;

public class RowFinder {
    public boolean areAllVariablesMappedToAttributes() {
        throw new UnsupportedOperationException("write");
    }

    public Collection<String> getAttributeNames() {
        throw new UnsupportedOperationException("write");
    }
}
