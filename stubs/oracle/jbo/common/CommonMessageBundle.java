/*
 * Stand-in for the framework message bundle, with wording of its own: only the members the service layer calls.
 */
package oracle.jbo.common;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CommonMessageBundle extends ListResourceBundle {
    private static final Object[][] CONTENTS = {
        {"02381", "Configuration error: {0}"},
        {"25002", "Definition {0} of type {1} is not found."},
        {"25009", "Cannot create an object of {0}: a row with key {1} exists ({2})."},
        {"25013", "Too many objects match the primary key {1} of {0}."},
        {"25014", "Another user has changed the row with primary key {0}."},
        {"25020", "Row of {0} with key {1} is not found."},
        {"27014", "Attribute {1} of {0} is required."},
        {"56002", "Operation {0} is not supported for {1}."},
        {"56011", "The service schema of {0} has no last update time."},
    };

    protected Object[][] getContents() {
        return CONTENTS;
    }

    /** Formats the message of a code with its parameters; an unknown code gives the code itself. */
    public static String format(String code, Object[] params) {
        String pattern;
        try {
            pattern = ResourceBundle.getBundle(CommonMessageBundle.class.getName()).getString(code);
        } catch (MissingResourceException e) {
            pattern = code;
        }
        return "JBO-" + code + ": " + (params == null ? pattern : MessageFormat.format(pattern, params));
    }
}
