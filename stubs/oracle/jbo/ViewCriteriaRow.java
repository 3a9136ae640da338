/*
 * Stand-in for the framework view criteria row: only the members the service layer calls.
 */
package oracle.jbo;

import java.util.ArrayList;
import java.util.List;

public class ViewCriteriaRow {
    private final List<ViewCriteriaItem> items = new ArrayList<ViewCriteriaItem>();

    public void addItem(ViewCriteriaItem item) {
        items.add(item);
    }

    public ViewCriteriaItem[] getCriteriaItemArray() {
        return items.toArray(new ViewCriteriaItem[0]);
    }
}
