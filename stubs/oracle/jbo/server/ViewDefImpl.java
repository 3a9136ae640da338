/*
 * Stand-in for the view definition: only the members the service layer calls. Each definition
 * holds the one in-memory table of its rows, shared by the process; only committed values are in it.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jbo.AttributeDef;
import oracle.jbo.Key;
import oracle.jbo.NoDefException;
import oracle.jbo.Variable;
import oracle.jbo.ViewCriteria;
import oracle.jbo.common.CommonMessageBundle;
import oracle.jbo.common.DefLocaleContext;

public class ViewDefImpl {
    /**
     * Only definitions put here by register() are found. The real framework finds a definition by
     * name by loading its XML metadata.
     */
    private static final Map<String, ViewDefImpl> DEFS = new ConcurrentHashMap<String, ViewDefImpl>();

    private final String fullName;
    private final List<ViewAttributeDefImpl> attrs = new ArrayList<ViewAttributeDefImpl>();
    private final Map<String, Object> properties = new HashMap<String, Object>();
    private final Map<String, Map<String, Object>> localizedProperties = new HashMap<String, Map<String, Object>>();
    /** Control hints by attribute, hint name and locale ("" for the default). */
    private final Map<String, Map<String, Map<String, Object>>> hints = new HashMap<String, Map<String, Map<String, Object>>>();
    private static final Pattern ATTR_REF = Pattern.compile("\\{(\\w+)\\}");
    private List<String> contextKey;
    private final ArrayList extendedDefs = new ArrayList();
    private String sdoName;
    private boolean runtimeSQLGeneration;
    private String sdoNameSpace;
    private boolean serviceWarningsEnabled;
    /**
     * The rows themselves, by key, with committed values only. The real definition holds no rows;
     * its view objects query the database.
     */
    private final Map<Key, Object[]> table = new LinkedHashMap<Key, Object[]>();
    private final Map<String, String[]> altKeys = new LinkedHashMap<String, String[]>();
    private final List<RowFinder> rowFinders = new ArrayList<RowFinder>();
    private long sequence;
    private final Map<String, ViewCriteria> viewCriteria = new ConcurrentHashMap<String, ViewCriteria>();
    private final Map<String, Variable> variables = new ConcurrentHashMap<String, Variable>();

    /** A definition with its full name, such as "a.b.MyView". */
    public ViewDefImpl(String fullName) {
        this.fullName = fullName;
    }

    /** Makes the definition known to findDefObject; the application calls it at start. */
    public ViewDefImpl register() {
        DEFS.put(fullName, this);
        return this;
    }

    /** The registered definition of that full name; NoDefException when there is none. */
    public static ViewDefImpl findDefObject(String name) {
        ViewDefImpl def = name == null ? null : DEFS.get(name);
        if (def == null) {
            throw new NoDefException(CommonMessageBundle.class, "25002", new Object[] { name, "View" });
        }
        return def;
    }

    /** The registered definition whose SDO type has that namespace and name, or null. */
    public static ViewDefImpl findDefForSdoType(String nameSpace, String name) {
        for (ViewDefImpl def : DEFS.values()) {
            if (name.equals(def.sdoName) && nameSpace.equals(def.sdoNameSpace)) {
                return def;
            }
        }
        return null;
    }

    /** Adds a stored attribute; its flags are set on the returned definition. */
    public synchronized ViewAttributeDefImpl addAttribute(String name, Class javaType) {
        ViewAttributeDefImpl attr = new ViewAttributeDefImpl(name, javaType, attrs.size());
        attrs.add(attr);
        return attr;
    }

    synchronized void addAccessor(String name, ViewLinkDefImpl link) {
        attrs.add(new ViewAttributeDefImpl(name, oracle.jbo.RowSet.class, attrs.size(), link));
    }

    public String getName() {
        return fullName.substring(fullName.lastIndexOf('.') + 1);
    }

    public String getFullName() {
        return fullName;
    }

    public AttributeDef[] getAttributeDefs() {
        return attrs.toArray(new AttributeDef[0]);
    }

    public AttributeDef getAttributeDef(int index) {
        return index < 0 || index >= attrs.size() ? null : attrs.get(index);
    }

    public int getAttributeIndexOf(String name) {
        for (int i = 0; i < attrs.size(); i++) {
            if (attrs.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** The key attributes, in attribute order. */
    public AttributeDef[] getKeyAttributeDefs() {
        List<AttributeDef> keys = new ArrayList<AttributeDef>();
        for (ViewAttributeDefImpl a : attrs) {
            if (a.isPrimaryKey()) {
                keys.add(a);
            }
        }
        return keys.toArray(new AttributeDef[0]);
    }

    /** The view link of an accessor attribute of that name, or null. */
    public ViewLinkDefImpl findAccessorLink(String name) {
        int i = getAttributeIndexOf(name);
        return i < 0 ? null : attrs.get(i).findViewLinkDefImpl();
    }

    /** Adds a bind variable of that name; view criteria items take their value from it. */
    public Variable addVariable(String name) {
        Variable variable = () -> name;
        variables.put(name, variable);
        return variable;
    }

    /** The bind variable of that name, or null. */
    public Variable findVariable(String name) {
        return name == null ? null : variables.get(name);
    }

    /** Adds named view criteria, found again by getViewCriteria. */
    public ViewDefImpl addViewCriteria(ViewCriteria vc) {
        viewCriteria.put(vc.getName(), vc);
        return this;
    }

    /** The named view criteria, or null. */
    public ViewCriteria getViewCriteria(String name) {
        return name == null ? null : viewCriteria.get(name);
    }

    /** Adds an alternate key of that name over the named attributes. */
    public ViewDefImpl addAlternateKey(String name, String... attrNames) {
        altKeys.put(name, attrNames.clone());
        return this;
    }

    /** The names of the alternate keys, in the order they were added. */
    public String[] getAlternateKeyNames() {
        return altKeys.keySet().toArray(new String[0]);
    }

    /** The attributes of the named alternate key; NoDefException when there is no such key. */
    public AttributeDef[] getAltKeyAttrDefs(String altKeyName) {
        String[] names = altKeys.get(altKeyName);
        if (names == null) {
            throw new NoDefException(CommonMessageBundle.class, "25002", new Object[] { altKeyName, "AltKey" });
        }
        AttributeDef[] defs = new AttributeDef[names.length];
        for (int i = 0; i < names.length; i++) {
            defs[i] = getAttributeDef(getAttributeIndexOf(names[i]));
        }
        return defs;
    }

    /** The row finders the definition declares (the example application declares none). */
    public List<RowFinder> getRowFinders() {
        return rowFinders;
    }

    /**
     * The control hints of each named attribute of this definition, in the order given: hint name
     * to value in the locale (language code, or language_country). A text value's "{Attr}" parts
     * are filled from the row's attributes when a row is given. Names that are no attribute are
     * left out; null when none is one.
     */
    public HashMap<String, HashMap> getCtrlHints(List<String> attrNames, String localeName, ViewRowImpl row) {
        Locale locale = localeName == null || localeName.length() == 0 ? null : Locale.forLanguageTag(localeName.replace('_', '-'));
        LinkedHashMap<String, HashMap> result = new LinkedHashMap<String, HashMap>();
        for (String attrName : attrNames) {
            if (getAttributeIndexOf(attrName) < 0) {
                continue;
            }
            LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
            Map<String, Map<String, Object>> attrHints = hints.get(attrName);
            if (attrHints != null) {
                for (String hint : attrHints.keySet()) {
                    Object value = localized(attrHints.get(hint), locale);
                    if (value != null) {
                        values.put(hint, row != null && value instanceof String ? fill((String)value, row) : value);
                    }
                }
            }
            result.put(attrName, values);
        }
        return result.isEmpty() ? null : result;
    }

    /** Sets a control hint of an attribute, such as LABEL; a null locale gives the default value. */
    public ViewDefImpl setHint(String attrName, String hint, Locale locale, Object value) {
        hints.computeIfAbsent(attrName, a -> new LinkedHashMap<String, Map<String, Object>>())
             .computeIfAbsent(hint, h -> new HashMap<String, Object>()).put(locale == null ? "" : locale.toString(), value);
        return this;
    }

    /** The value of the locale, else of its language, else the default one. */
    private static Object localized(Map<String, Object> byLocale, Locale locale) {
        if (byLocale == null) {
            return null;
        }
        if (locale != null) {
            Object value = byLocale.get(locale.toString());
            if (value == null) {
                value = byLocale.get(locale.getLanguage());
            }
            if (value != null) {
                return value;
            }
        }
        return byLocale.get("");
    }

    /** The text with each "{Attr}" of an attribute of this definition replaced by the row's value. */
    private String fill(String text, ViewRowImpl row) {
        Matcher m = ATTR_REF.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String ref = getAttributeIndexOf(m.group(1)) < 0 ? m.group() : String.valueOf(row.getAttribute(m.group(1)));
            m.appendReplacement(sb, Matcher.quoteReplacement(ref));
        }
        return m.appendTail(sb).toString();
    }

    /** The definitions that extend this one (their SDO types extend this one's). */
    public ArrayList getExtendedDefObjects() {
        return extendedDefs;
    }

    /** The context-key attribute names of the definition, or null when it has none. */
    public List getSIFContextKey() {
        return contextKey == null ? null : new ArrayList<String>(contextKey);
    }

    public ViewDefImpl setSIFContextKey(List<String> names) {
        contextKey = names;
        return this;
    }

    public String getSdoName() {
        return sdoName;
    }

    public String getSdoNameSpace() {
        return sdoNameSpace;
    }

    /** Names the SDO type of the definition's rows. */
    public ViewDefImpl setSdoType(String nameSpace, String name) {
        sdoNameSpace = nameSpace;
        sdoName = name;
        return this;
    }

    /** Whether the definition's query is built at run time, so rows are not prefetched by key. */
    public boolean isRuntimeSQLGeneration() {
        return runtimeSQLGeneration;
    }

    public ViewDefImpl setRuntimeSQLGeneration(boolean runtimeSQLGeneration) {
        this.runtimeSQLGeneration = runtimeSQLGeneration;
        return this;
    }

    /** A definition without an SDO type name has generic data objects. */
    public boolean isSDOGeneric() {
        return sdoName == null;
    }

    public boolean isServiceWarningsEnabled() {
        return serviceWarningsEnabled;
    }

    public ViewDefImpl setServiceWarningsEnabled(boolean flag) {
        serviceWarningsEnabled = flag;
        return this;
    }

    /** The property in the locale (or its language) when one was set for it, else its default value. */
    public Object getProperty(String name, DefLocaleContext locale) {
        Object value = locale == null ? null : localized(localizedProperties.get(name), locale.getLocale());
        return value != null ? value : properties.get(name);
    }

    /** Sets the value of a property in a locale, such as LABEL in "fr". */
    public ViewDefImpl setProperty(String name, Locale locale, Object value) {
        localizedProperties.computeIfAbsent(name, n -> new HashMap<String, Object>()).put(locale.toString(), value);
        return this;
    }

    public ViewDefImpl setProperty(String name, Object value) {
        properties.put(name, value);
        return this;
    }

    /** The committed values of the row with that key, a copy, or null. */
    synchronized Object[] committedValues(Key key) {
        Object[] values = table.get(key);
        return values == null ? null : values.clone();
    }

    synchronized List<Key> committedKeys() {
        return new ArrayList<Key>(table.keySet());
    }

    /** Makes posted changes visible to all: values by key, null for a removed row. */
    synchronized void apply(Map<Key, Object[]> changes) {
        for (Map.Entry<Key, Object[]> e : changes.entrySet()) {
            if (e.getValue() == null) {
                table.remove(e.getKey());
            } else {
                table.put(e.getKey(), e.getValue().clone());
            }
        }
    }

    /** The next value for a refreshed-on-insert number attribute: above any committed one. */
    synchronized long nextValue(int attrIndex) {
        // The real framework reads refreshed-on-insert values back from the database after the
        // insert. Here the value is one above the largest committed value or the last one handed
        // out. For example, committed values 3 and 7 give 8, and the next call gives 9 even if
        // nothing was committed in between.
        for (Object[] values : table.values()) {
            if (values[attrIndex] instanceof Number) {
                sequence = Math.max(sequence, ((Number)values[attrIndex]).longValue());
            }
        }
        return ++sequence;
    }
}
