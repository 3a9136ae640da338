/*
 * Stand-in for the framework view object interface: only the members the service layer calls.
 */
package oracle.jbo;

public interface ViewObject extends RowSet {
    String getName();
    String getDefFullName();
    Object getProperty(String name);
    int getAttributeIndexOf(String name);
    AttributeDef getAttributeDef(int index);
    AttributeDef[] getKeyAttributeDefs();
    VariableValueManager ensureVariableManager();
    byte getAccessMode();
    void setAccessMode(byte mode);
    void setWhereClause(String whereClause);
    void setWhereClauseParams(Object[] params);
}
