/*
 * Stand-in for the row-backed value store of the SDO bridge: only the members the service layer calls.
 */
package oracle.jbo.common.sdo;

import commonj.sdo.DataObject;

import java.util.ArrayList;

import oracle.adf.share.ADFConfig;
import oracle.jbo.ApplicationModule;
import oracle.jbo.Row;

import org.eclipse.persistence.sdo.DefaultValueStore;
import org.eclipse.persistence.sdo.SDODataObject;

public class SDOValueStore extends DefaultValueStore {
    /** The list of a many-valued child property, backed by a row set. */
    public static class RowSetList extends ArrayList<Object> {
        public void addDataObjectToList(DataObject dataObject) {
            throw new UnsupportedOperationException("engine");
        }
    }

    public SDOValueStore(Row row, DataObject dataObject) {
        throw new UnsupportedOperationException("engine");
    }

    public boolean isServiceScope() {
        throw new UnsupportedOperationException("engine");
    }

    public void reJoinService(ServiceCookieHandler cookieHandler, ApplicationModule appModule) {
        throw new UnsupportedOperationException("engine");
    }

    public boolean isDeepLoaded() {
        throw new UnsupportedOperationException("engine");
    }

    public Row getRowValue() {
        throw new UnsupportedOperationException("engine");
    }

    public static boolean afterCompletion(String sessionId) {
        throw new UnsupportedOperationException("engine");
    }

    public static void deepLoad(SDODataObject dataObject, boolean serviceScope) {
        throw new UnsupportedOperationException("engine");
    }

    public static void recycleSession() {
        throw new UnsupportedOperationException("engine");
    }

    public static void refershAfterPostChanges(String sessionId) {
        throw new UnsupportedOperationException("engine");
    }

    public static void registerADFConfig(ADFConfig config) {
        throw new UnsupportedOperationException("engine");
    }

    public static void releaseSDOValueStore(DataObject dataObject) {
        throw new UnsupportedOperationException("engine");
    }
}
