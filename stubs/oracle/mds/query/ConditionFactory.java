/*
 * Stand-in for the metadata query condition factory: only the members the service layer calls.
 */
package oracle.mds.query;

public class ConditionFactory {
    public static NameCondition createNameCondition(String[] names) {
        throw new UnsupportedOperationException("upgrade");
    }
}
