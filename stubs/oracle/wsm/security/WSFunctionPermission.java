/*
 * Stand-in for the web-service function permission: only the members the service layer calls.
 */
package oracle.wsm.security;

import java.security.Permission;

public class WSFunctionPermission extends Permission {
    private final String actions;
    private boolean permissionOldStyle;

    public WSFunctionPermission(String name, String actions) {
        super(name);
        this.actions = actions;
    }

    public void setPermissionOldStyle(boolean oldStyle) {
        permissionOldStyle = oldStyle;
    }

    /** Implied by one with the same actions and the same name, or a name ending in "*" that prefixes it. */
    public boolean implies(Permission p) {
        if (!(p instanceof WSFunctionPermission) || !actions.equals(p.getActions())) {
            return false;
        }
        String name = getName();
        if (name.endsWith("*")) {
            return p.getName().startsWith(name.substring(0, name.length() - 1));
        }
        return name.equals(p.getName());
    }

    public boolean equals(Object o) {
        return o instanceof WSFunctionPermission && getName().equals(((WSFunctionPermission)o).getName())
            && actions.equals(((WSFunctionPermission)o).actions);
    }

    public int hashCode() {
        return getName().hashCode() * 31 + actions.hashCode();
    }

    public String getActions() {
        return actions;
    }
}
