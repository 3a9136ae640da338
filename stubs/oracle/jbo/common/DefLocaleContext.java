/*
 * Stand-in for the framework locale context: only the members the service layer calls.
 */
package oracle.jbo.common;

import java.util.Locale;

public class DefLocaleContext {
    private final Locale locale;

    public DefLocaleContext(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }
}
