/*
 * Stand-in for the metadata customization query: only the members the service layer calls.
 */
package oracle.mds.query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.adf.share.ADFContext;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.SessionOptions;
import oracle.mds.naming.DocumentName;

public class CustQuery {
    private final MDSInstance mds;
    private final NameCondition condition;
    private boolean closed;

    CustQuery(MDSInstance mds, NameCondition condition) {
        this.mds = mds;
        this.condition = condition;
    }

    /**
     * The customization documents of the matched base documents in the customization layer of the
     * current context's session options (the default options, through the context's factory if set).
     */
    public Iterator<CustResult> execute() {
        if (closed) {
            throw new IllegalStateException("Query closed");
        }
        SessionOptions options = mds.getDefaultSessionOptions();
        ADFContext context = ADFContext.getCurrent();
        if (context != null && context.getSessionOptionsFactory() != null) {
            options = context.getSessionOptionsFactory().createSessionOptions(options);
        }
        String layer = options.getCustConfig() == null ? null : options.getCustConfig().getLayerName();
        List<CustResult> results = new ArrayList<CustResult>();
        if (layer != null) {
            for (String name : condition.getNames()) {
                String custName = MDSInstance.getCustomizationName(name, layer);
                if (mds.getFile(custName).isFile()) {
                    results.add(new CustResult(new DocumentName(custName)));
                }
            }
        }
        return results.iterator();
    }

    /** Ends the query; it cannot be executed afterwards. */
    public void close() {
        closed = true;
    }
}
