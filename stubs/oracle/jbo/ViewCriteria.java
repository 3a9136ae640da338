/*
 * Stand-in for the framework view criteria: only the members the service layer calls.
 */
package oracle.jbo;

import java.util.ArrayList;

public class ViewCriteria extends ArrayList<Object> {
    private final String name;

    public ViewCriteria(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
