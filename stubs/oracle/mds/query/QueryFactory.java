/*
 * Stand-in for the metadata query factory: only the members the service layer calls.
 */
package oracle.mds.query;

import oracle.mds.core.MDSInstance;

public class QueryFactory {
    /** A query for the customizations of the matched base documents. */
    public static CustQuery createCustQuery(MDSInstance mds, NameCondition condition) {
        return new CustQuery(mds, condition);
    }
}
