/*
 * Stand-in for the attribute definition: only the members the service layer calls.
 */
package oracle.jbo.server;

import oracle.jbo.AttributeDef;

public class AttributeDefImpl implements AttributeDef {
    private final String name;
    private final Class javaType;
    private final int index;
    private boolean key;
    private boolean mandatory;
    private boolean historyVersion;
    private boolean effectiveDate;
    private boolean refreshedOnInsert;
    private boolean discriminator;
    private byte updateableFlag = 2;

    /** An attribute of that name and Java type at that position of its definition. */
    public AttributeDefImpl(String name, Class javaType, int index) {
        this.name = name;
        this.javaType = javaType;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public Class getJavaType() {
        return javaType;
    }

    public int getIndex() {
        return index;
    }

    public boolean isPrimaryKey() {
        return key;
    }

    /**
     * The updateable flag is only stored here, while the framework's definition also gives it back
     * through getUpdateableFlag.
     */
    public AttributeDefImpl setPrimaryKey(boolean flag) {
        key = flag;
        return this;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public AttributeDefImpl setMandatory(boolean flag) {
        mandatory = flag;
        return this;
    }

    public boolean isHistoryVersion() {
        return historyVersion;
    }

    public AttributeDefImpl setHistoryVersion(boolean flag) {
        historyVersion = flag;
        return this;
    }

    public boolean isEffectiveDate() {
        return effectiveDate;
    }

    public AttributeDefImpl setEffectiveDate(boolean flag) {
        effectiveDate = flag;
        return this;
    }

    /** A value left null at insert is assigned when the row is posted. */
    public boolean isRefreshedOnInsert() {
        return refreshedOnInsert;
    }

    public AttributeDefImpl setRefreshedOnInsert(boolean flag) {
        refreshedOnInsert = flag;
        return this;
    }

    /** The attribute's value tells which kind (sub-definition) of row it is. */
    public boolean isDiscriminator() {
        return discriminator;
    }

    public AttributeDefImpl setDiscriminator(boolean flag) {
        discriminator = flag;
        return this;
    }

    /** 0 read only, 1 while new, 2 always. */
    public void setUpdateableFlag(byte flag) {
        updateableFlag = flag;
    }
}
