/*
 * Stand-in for the implementation of the SDO service type ServiceViewInfo (static SDO type, see the service schema).
 */
package oracle.jbo.common.service.types;

import org.eclipse.persistence.sdo.SDODataObject;

/**
 * Keeps each view-info field as an SDO property named in lower camel case, read and written by
 * name through the generic SDODataObject accessors.
 */
public class ServiceViewInfoImpl extends SDODataObject implements ServiceViewInfo {
    public String getName() {
        return getString("name");
    }

    public void setName(String value) {
        set("name", value);
    }

    public boolean getCanCreate() {
        return getBoolean("canCreate");
    }

    public void setCanCreate(boolean value) {
        setBoolean("canCreate", value);
    }

    public boolean getCanUpdate() {
        return getBoolean("canUpdate");
    }

    public void setCanUpdate(boolean value) {
        setBoolean("canUpdate", value);
    }

    public boolean getCanMerge() {
        return getBoolean("canMerge");
    }

    public void setCanMerge(boolean value) {
        setBoolean("canMerge", value);
    }

    public boolean getCanDelete() {
        return getBoolean("canDelete");
    }

    public void setCanDelete(boolean value) {
        setBoolean("canDelete", value);
    }

    public String getTypeName() {
        return getString("typeName");
    }

    public void setTypeName(String value) {
        set("typeName", value);
    }
}
