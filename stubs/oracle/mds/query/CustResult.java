/*
 * Stand-in for a metadata customization query result: only the members the service layer calls.
 */
package oracle.mds.query;

public class CustResult {
    public Object getResourceName() {
        throw new UnsupportedOperationException("upgrade");
    }
}
