/*
 * Rules for choosing a set of entries, such as the participants, assignees or vos of a Task. The
 * rules cover a code and name, minimum and maximum counts, option settings, context filters, a
 * scope and several flags. Every field is read-only through getters.
 */
package in.lansavik.android.core.models.config;

import in.lansavik.android.core.models.filters.ContextFilter;
import in.lansavik.android.core.models.inputfields.oif.OifOptions;

import java.util.ArrayList;
import java.util.List;

public class SelectionConfig {
    private String code;
    private String name;
    /**
     * No check keeps minRequired at or below maxRequired, and neither value is bounded.
     */
    private int minRequired;
    private int maxRequired;
    private OifOptions oifOptions;
    private boolean enabled;
    private boolean defaultSelection;
    private boolean multiVo;
    private List<String> actionsSupported;
    private List<ContextFilter> contextFilters;
    private boolean online;
    /**
     * Only scope has an initializer, so a new instance returns an empty list for it, while the
     * other list getters return null.
     */
    private List<String> scope = new ArrayList<>();

    public List<String> getActionsSupported() {
        return actionsSupported;
    }

    public String getCode() {
        return code;
    }

    public List<ContextFilter> getContextFilters() {
        return contextFilters;
    }

    /**
     * Returns the int boxed as an Integer, so the result is never null. An unset maximum reads as
     * 0, the same as an explicit 0.
     */
    public Integer getMaxRequired() {
        return maxRequired;
    }

    public int getMinRequired() {
        return minRequired;
    }

    public String getName() {
        return name;
    }

    public OifOptions getOifOptions() {
        return oifOptions;
    }

    public List<String> getScope() {
        return scope;
    }

    public boolean isDefaultSelection() {
        return defaultSelection;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isMultiVo() {
        return multiVo;
    }

    public boolean isOnline() {
        return online;
    }
}
