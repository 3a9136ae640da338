/*
 * Stand-in for the entity implementation: only the members the service layer calls.
 */
package oracle.jbo.server;

public class EntityImpl {
    private final ViewRowImpl row;

    EntityImpl(ViewRowImpl row) {
        this.row = row;
    }

    /** Undoes the row's changes back to its last posted values, whatever the mode; a row new in this transaction goes. */
    public void refresh(int refreshMode) {
        row.refresh();
    }
}
