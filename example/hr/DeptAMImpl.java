/*
 * The example application's module class: the custom methods of its service interface.
 */
package hr;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ViewObjectImpl;

public class DeptAMImpl extends ApplicationModuleImpl {
    /** The number of employees of the department; 0 when there is no such department. */
    public long countEmps(Integer deptId) {
        Row dept = dept().findByKey(new Key(new Object[] { deptId }));
        long count = 0;
        if (dept != null) {
            RowSet emps = (RowSet)dept.getAttribute("Emp");
            // Walks the Emp accessor row set from its first row. An empty set gives null at once,
            // so the count stays 0.
            for (Row r = emps.first(); r != null; r = emps.hasNext() ? emps.next() : null) {
                count++;
            }
        }
        return count;
    }

    /** Moves the department to the location; an empty location fails. */
    public Row relocate(Row dept, String loc) {
        // A location of only whitespace, such as "  ", also counts as empty. The throw comes
        // before any change, so the row keeps its old Loc.
        if (loc == null || loc.trim().isEmpty()) {
            throw new JboException("Department " + dept.getAttribute("DeptId") + " needs a location");
        }
        dept.setAttribute(dept.getAttributeIndexOf("Loc"), loc);
        return dept;
    }

    private ViewObjectImpl dept() {
        return (ViewObjectImpl)findViewObject("Dept");
    }

    /** The departments of those ids that exist, in that order. */
    public List<Row> findDepts(List<Integer> deptIds) {
        List<Row> rows = new ArrayList<Row>();
        for (Integer id : deptIds) {
            // An id with no row is skipped, so [10, 11] gives one row when only 10 exists.
            Row dept = dept().findByKey(new Key(new Object[] { id }));
            if (dept != null) {
                rows.add(dept);
            }
        }
        return rows;
    }
}
