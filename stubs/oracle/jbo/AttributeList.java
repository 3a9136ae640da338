/*
 * Stand-in for the framework attribute list interface: only the members the service layer calls.
 */
package oracle.jbo;

public interface AttributeList {
    int getAttributeCount();
    Object getAttribute(int index);
    String[] getAttributeNames();
    Object[] getAttributeValues();
    void setAttribute(String name, Object value);
}
