/*
 * Stand-in for the metadata query condition factory: only the members the service layer calls.
 */
package oracle.mds.query;

public class ConditionFactory {
    /** A condition matching the documents of those absolute names. */
    public static NameCondition createNameCondition(String[] names) {
        return new NameCondition(names);
    }
}
