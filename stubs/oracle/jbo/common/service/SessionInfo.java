/*
 * Stand-in for the service session info: only the members the service layer calls.
 */
package oracle.jbo.common.service;

import java.util.HashMap;
import java.util.Map;

public class SessionInfo {
    private final Map<String, Object> options = new HashMap<String, Object>();

    public Object getSessionOption(String name) {
        return options.get(name);
    }

    public void setSessionOption(String name, Object value) {
        options.put(name, value);
    }
}
