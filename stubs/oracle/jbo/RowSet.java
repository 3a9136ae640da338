/*
 * Stand-in for the framework row set interface: only the members the service layer calls.
 */
package oracle.jbo;

public interface RowSet {
    /** Moves to the first row and returns it, or null. */
    Row first();
    boolean hasNext();
    Row next();
    Row createRow();
    Row createAndInitRow(AttributeList initValues);
    void insertRow(Row row);
}
