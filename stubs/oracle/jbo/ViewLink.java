/*
 * Stand-in for the framework view link interface: only the members the service layer calls.
 */
package oracle.jbo;

public interface ViewLink {
    ViewObject getDestination();
}
