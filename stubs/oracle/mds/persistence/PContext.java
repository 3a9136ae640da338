/*
 * Stand-in for the metadata persistence context: only the members the service layer calls.
 */
package oracle.mds.persistence;

public class PContext {
}
