/*
 * Stand-in for the metadata query factory: only the members the service layer calls.
 */
package oracle.mds.query;

import oracle.mds.core.MDSInstance;

public class QueryFactory {
    public static CustQuery createCustQuery(MDSInstance mds, NameCondition condition) {
        throw new UnsupportedOperationException("upgrade");
    }
}
