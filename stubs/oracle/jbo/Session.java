/*
 * Stand-in for the framework session interface: only the members the service layer calls.
 */
package oracle.jbo;

import java.util.Hashtable;

public interface Session {
    /** User data of the session, kept for its lifetime. */
    Hashtable getUserData();
}
