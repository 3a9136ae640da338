/*
 * Stand-in for the metadata query helper of the SDO bridge: only the members the service layer calls.
 */
package oracle.jbo.common.sdo;

import java.util.List;

import oracle.mds.core.MDSInstance;

public class MDSQueryHelper {
    public static List<String> findPDefAppModuleDocuments(MDSInstance mds) {
        throw new UnsupportedOperationException("upgrade");
    }
}
