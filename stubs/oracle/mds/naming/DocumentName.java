/*
 * Stand-in for a metadata document name: only the members the service layer calls.
 */
package oracle.mds.naming;

public class DocumentName {
    private final String absoluteName;

    /** A name such as /a/b/MyService.xsd. */
    public DocumentName(String absoluteName) {
        this.absoluteName = absoluteName;
    }

    public String getAbsoluteName() {
        return absoluteName;
    }

    public String toString() {
        return absoluteName;
    }
}
