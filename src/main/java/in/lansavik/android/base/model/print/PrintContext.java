/*
 * Holds a type, an attribute, a default value, an ignoreIfEmpty flag and prefix and suffix
 * strings, all exposed through getters only.
 */
package in.lansavik.android.base.model.print;

public class PrintContext {
    private String type, attribute, defaultValue;
    private boolean ignoreIfEmpty;
    /**
     * Prefix and suffix default to empty strings, not null, while type, attribute and defaultValue
     * default to null.
     */
    private String prefixValue = "";
    private String suffixValue = "";

    public String getAttribute() {
        return attribute;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public boolean getIgnoreIfEmpty() {
        return ignoreIfEmpty;
    }

    public String getPrefixValue() {
        return prefixValue;
    }

    public String getSuffixValue() {
        return suffixValue;
    }

    public String getType() {
        return type;
    }
}
