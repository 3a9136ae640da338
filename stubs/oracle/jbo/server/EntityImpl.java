/*
 * Stand-in for the entity implementation: only the members the service layer calls.
 */
package oracle.jbo.server;

public class EntityImpl {
    public void refresh(int refreshMode) {
        throw new UnsupportedOperationException("engine");
    }
}
