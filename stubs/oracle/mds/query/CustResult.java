/*
 * Stand-in for a metadata customization query result: only the members the service layer calls.
 */
package oracle.mds.query;

import oracle.mds.naming.DocumentName;

public class CustResult {
    private final DocumentName resourceName;

    CustResult(DocumentName resourceName) {
        this.resourceName = resourceName;
    }

    /** The DocumentName of the customization document. */
    public Object getResourceName() {
        return resourceName;
    }
}
