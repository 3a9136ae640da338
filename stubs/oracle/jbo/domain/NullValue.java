/*
 * Stand-in for the framework null value: only the members the service layer calls.
 */
package oracle.jbo.domain;

public class NullValue {
    public boolean equals(Object o) {
        return o == null || o instanceof NullValue;
    }

    public int hashCode() {
        return 0;
    }

    public String toString() {
        return "null";
    }
}
