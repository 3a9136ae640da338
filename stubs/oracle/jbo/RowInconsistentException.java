/*
 * Stand-in for the framework row inconsistent exception: only the members the service layer calls.
 */
package oracle.jbo;

import oracle.jbo.common.CommonMessageBundle;

public class RowInconsistentException extends JboException {
    public RowInconsistentException(Key key) {
        super(CommonMessageBundle.class, "25014", new Object[] { key });
    }
}
