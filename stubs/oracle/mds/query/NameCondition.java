/*
 * Stand-in for a metadata name condition: only the members the service layer calls.
 */
package oracle.mds.query;

public class NameCondition {
}
