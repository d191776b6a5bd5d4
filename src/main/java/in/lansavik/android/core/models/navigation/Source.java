/*
 * Describes where an event came from: an id, a context, an action and a map of common properties,
 * each of which can be changed after construction.
 */
package in.lansavik.android.core.models.navigation;

import java.util.Map;

public class Source {
    /**
     * A constant key string; no code in this class reads it.
     */
    public static final String IGNORE_COMMON_PROPERTIES = "ignore_common_properties";
    private String id;
    private String context;
    private String action;
    private Map<String, Object> commonProperties;

    /**
     * Sets only the id and the context; action and commonProperties stay null until their setters
     * run.
     */
    public Source(String id, String context) {
        this.id = id;
        this.context = context;
    }

    public Source() {

    }

    public String getAction() {
        return action;
    }

    public Map<String, Object> getCommonProperties() {
        return commonProperties;
    }

    public String getContext() {
        return context;
    }

    public String getId() {
        return id;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCommonProperties(Map<String, Object> commonProperties) {
        this.commonProperties = commonProperties;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setId(String id) {
        this.id = id;
    }
}
