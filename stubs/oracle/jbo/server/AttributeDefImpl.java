/*
 * Stand-in for the attribute definition: only the members the service layer calls.
 */
package oracle.jbo.server;

import oracle.jbo.AttributeDef;

public class AttributeDefImpl implements AttributeDef {
    public String getName() {
        throw new UnsupportedOperationException("engine");
    }

    public Class getJavaType() {
        throw new UnsupportedOperationException("engine");
    }

    public void setUpdateableFlag(byte flag) {
        throw new UnsupportedOperationException("engine");
    }
}
