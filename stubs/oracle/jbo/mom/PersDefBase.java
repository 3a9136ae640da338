/*
 * Stand-in for the persisted definition base: only the members the service layer calls.
 */
package oracle.jbo.mom;

public class PersDefBase {
}
