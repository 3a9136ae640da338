/*
 * Stand-in for the framework service utilities: only the members the service layer calls.
 */
package oracle.jbo.server;

public class ServiceJboUtil {
    /** A new row set of the rows the row's accessor reaches, in that view object; null for no such accessor. */
    public static ViewRowSetImpl doCreateViewLinkAccessorRS(ViewRowImpl row, String accessorName, ViewObjectImpl viewObject, Object params) {
        ViewLinkDefImpl link = row.getViewDef().findAccessorLink(accessorName);
        return link == null ? null : (ViewRowSetImpl)link.createRowSet(row, viewObject);
    }
}
