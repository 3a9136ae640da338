/*
 * Stand-in for the framework bind variable manager: only the members the service layer calls.
 */
package oracle.jbo;

public interface VariableValueManager {
    void setVariableValue(String name, Object value);
    void clearValue(String name);
}
