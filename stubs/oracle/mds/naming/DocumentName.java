/*
 * Stand-in for a metadata document name: only the members the service layer calls.
 */
package oracle.mds.naming;

public class DocumentName {
    public String getAbsoluteName() {
        throw new UnsupportedOperationException("upgrade");
    }
}
