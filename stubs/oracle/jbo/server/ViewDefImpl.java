/*
 * Stand-in for the view definition: only the members the service layer calls.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.jbo.AttributeDef;
import oracle.jbo.common.DefLocaleContext;

public class ViewDefImpl {
    public static ViewDefImpl findDefObject(String name) {
        throw new UnsupportedOperationException("engine");
    }

    public String getName() {
        throw new UnsupportedOperationException("engine");
    }

    public String getFullName() {
        throw new UnsupportedOperationException("engine");
    }

    public AttributeDef[] getAttributeDefs() {
        throw new UnsupportedOperationException("engine");
    }

    public AttributeDef getAttributeDef(int index) {
        throw new UnsupportedOperationException("engine");
    }

    public int getAttributeIndexOf(String name) {
        throw new UnsupportedOperationException("engine");
    }

    public AttributeDef[] getAltKeyAttrDefs(String altKeyName) {
        throw new UnsupportedOperationException("engine");
    }

    public HashMap<String, HashMap> getCtrlHints(List<String> attrNames, String localeName, ViewRowImpl row) {
        throw new UnsupportedOperationException("engine");
    }

    public ArrayList getExtendedDefObjects() {
        throw new UnsupportedOperationException("engine");
    }

    public List getSIFContextKey() {
        throw new UnsupportedOperationException("engine");
    }

    public String getSdoName() {
        throw new UnsupportedOperationException("engine");
    }

    public String getSdoNameSpace() {
        throw new UnsupportedOperationException("engine");
    }

    public boolean isRuntimeSQLGeneration() {
        throw new UnsupportedOperationException("engine");
    }

    public boolean isSDOGeneric() {
        throw new UnsupportedOperationException("engine");
    }

    public boolean isServiceWarningsEnabled() {
        throw new UnsupportedOperationException("engine");
    }

    public Object getProperty(String name, DefLocaleContext locale) {
        throw new UnsupportedOperationException("engine");
    }
}
