/*
 * Stand-in for the framework bind variable: only the members the service layer calls.
 */
package oracle.jbo;

public interface Variable {
    String getName();
}
