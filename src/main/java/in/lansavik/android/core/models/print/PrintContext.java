/*
 * Read-only description of one bound value: the attribute name and type, a fallback default,
 * whether to skip it when empty, and text placed before and after it.
 */
package in.lansavik.android.core.models.print;

/**
 * This class defines the context attribute in print
 */
public class PrintContext {

    private String attribute;
    private String type;
    private boolean ignoreIfEmpty;
    private String defaultValue;
    /**
     * Prefix and suffix start as empty strings, so joining them adds nothing when unset; the other
     * strings start as null.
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
