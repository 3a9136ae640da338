/*
 * Stand-in for a metadata name condition: only the members the service layer calls.
 */
package oracle.mds.query;

public class NameCondition {
    private final String[] names;

    NameCondition(String[] names) {
        this.names = names.clone();
    }

    /** The absolute names of the documents the condition matches. */
    public String[] getNames() {
        return names.clone();
    }
}
