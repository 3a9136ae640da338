/*
 * Stand-in for the framework row key: only the members the service layer calls.
 */
package oracle.jbo;

import java.util.Arrays;

public class Key {
    private final Object[] values;

    public Key(Object[] values) {
        this.values = values == null ? new Object[0] : values.clone();
    }

    public Object[] getKeyValues() {
        return values.clone();
    }

    /** True when every key value is null. */
    public boolean isNull() {
        for (Object v : values) {
            if (v != null) {
                return false;
            }
        }
        return true;
    }

    /** True when some key value is null. */
    public boolean isAnyNull() {
        for (Object v : values) {
            if (v == null) {
                return true;
            }
        }
        return false;
    }

    public boolean equals(Object o) {
        return o instanceof Key && Arrays.equals(values, ((Key)o).values);
    }

    public int hashCode() {
        return Arrays.hashCode(values);
    }

    public String toString() {
        return Arrays.toString(values);
    }
}
