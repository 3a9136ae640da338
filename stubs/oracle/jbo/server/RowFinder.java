/*
 * Stand-in for the row finder: only the members the service layer calls.
 */
package oracle.jbo.server;

import java.util.Arrays;
import java.util.Collection;

public class RowFinder {
    private final String[] attrNames;

    /** A finder whose bind variables map, in order, to those attributes; null leaves a variable unmapped. */
    public RowFinder(String... attrNames) {
        this.attrNames = attrNames.clone();
    }

    public boolean areAllVariablesMappedToAttributes() {
        return !Arrays.asList(attrNames).contains(null);
    }

    /** The attributes the variables map to, in variable order. */
    public Collection<String> getAttributeNames() {
        return Arrays.asList(attrNames.clone());
    }
}
