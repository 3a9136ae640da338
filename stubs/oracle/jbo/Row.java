/*
 * Stand-in for the framework row interface: only the members the service layer calls.
 */
package oracle.jbo;

import java.util.List;

public interface Row {
    Object getAttribute(String name);
    int getAttributeIndexOf(String name);
    void setAttribute(int index, Object value);
    void setAttributeValues(List names, List values);
    Key getKey();
    void setNewRowState(byte state);
    void validate();
    boolean isDead();
    void remove();
}
