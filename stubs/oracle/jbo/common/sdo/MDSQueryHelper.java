/*
 * Stand-in for the metadata query helper of the SDO bridge: only the members the service layer calls.
 */
package oracle.jbo.common.sdo;

import java.util.ArrayList;
import java.util.List;

import oracle.mds.core.MDSInstance;
import oracle.mds.core.MDSSession;
import oracle.mds.naming.DocumentName;
import oracle.mds.persistence.PDocument;

public class MDSQueryHelper {
    /** Root element of a persisted application module definition. */
    private static final String APP_MODULE = "AppModule";

    /** Sorted names of the persisted module definitions (root element AppModule) under /persdef/. */
    public static List<String> findPDefAppModuleDocuments(MDSInstance mds) {
        MDSSession session = mds.createSession(mds.getDefaultSessionOptions());
        List<String> names = new ArrayList<String>();
        for (String name : mds.listDocuments("/persdef")) {
            if (name.endsWith(".xml")
                && APP_MODULE.equals(new PDocument(session, new DocumentName(name)).readXML()
                                         .getDocumentElement().getLocalName())) {
                names.add(name);
            }
        }
        return names;
    }
}
