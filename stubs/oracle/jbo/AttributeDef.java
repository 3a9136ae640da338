/*
 * Stand-in for the framework attribute definition interface: only the members the service layer calls.
 */
package oracle.jbo;

public interface AttributeDef {
    String getName();
    Class getJavaType();
}
