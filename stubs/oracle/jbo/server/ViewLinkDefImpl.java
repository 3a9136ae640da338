/*
 * Stand-in for the view link definition: only the members the service layer calls.
 */
package oracle.jbo.server;

import oracle.jbo.RowSet;

public class ViewLinkDefImpl {
    private final String fullName;
    private final ViewDefImpl source;
    private final String[] sourceAttrs;
    private final ViewDefImpl destination;
    private final String[] destinationAttrs;
    private final String accessorName;
    private final boolean composition;

    /**
     * A link from the source rows to the destination rows whose destination attributes equal the
     * source attributes; the source reaches them through the accessor attribute of that name.
     */
    public ViewLinkDefImpl(String fullName, String sourceDef, String[] sourceAttrs, String destinationDef,
                           String[] destinationAttrs, String accessorName, boolean composition) {
        this.fullName = fullName;
        this.source = ViewDefImpl.findDefObject(sourceDef);
        this.sourceAttrs = sourceAttrs;
        this.destination = ViewDefImpl.findDefObject(destinationDef);
        this.destinationAttrs = destinationAttrs;
        this.accessorName = accessorName;
        this.composition = composition;
    }

    /** Adds the accessor attribute to the source definition. */
    public ViewLinkDefImpl register() {
        source.addAccessor(accessorName, this);
        return this;
    }

    public String getName() {
        return fullName.substring(fullName.lastIndexOf('.') + 1);
    }

    public String getFullName() {
        return fullName;
    }

    public ViewDefImpl getSourceOwner() {
        return source;
    }

    public ViewDefImpl getDestinationOwner() {
        return destination;
    }

    public String[] getSourceAttrNames() {
        return sourceAttrs.clone();
    }

    public String[] getDestinationAttrNames() {
        return destinationAttrs.clone();
    }

    public String getAccessorName() {
        return accessorName;
    }

    /** The destination rows are owned by the source row. */
    public boolean isComposition() {
        return composition;
    }

    /** The source attribute values of a row, in the order of the destination attributes. */
    Object[] sourceValues(ViewRowImpl row) {
        Object[] values = new Object[sourceAttrs.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = row.getAttribute(sourceAttrs[i]);
        }
        return values;
    }

    /** The destination rows of a source row, in the view object of the destination definition. */
    RowSet createRowSet(ViewRowImpl row, ViewObjectImpl destinationVO) {
        return new ViewRowSetImpl(destinationVO, destinationAttrs, sourceValues(row));
    }
}
