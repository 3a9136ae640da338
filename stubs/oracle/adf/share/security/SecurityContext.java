/*
 * Stand-in for the security context: only the members the service layer calls.
 */
package oracle.adf.share.security;

import java.util.Hashtable;

import javax.naming.NamingException;

public class SecurityContext {
    private final Hashtable<String, Object> environment = new Hashtable<String, Object>();

    public void addToEnvironment(String name, Object value) throws NamingException {
        environment.put(name, value);
    }
}
