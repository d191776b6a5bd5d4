/*
 * Rules for one selection: code and name, minimum and maximum counts, the multiVo, default
 * selection and enabled flags, plus scope, context filters, supported actions and OifOptions;
 * nothing here can be changed through a setter.
 */
package in.lansavik.android.base.model.config;

import in.lansavik.android.base.model.inputfields.oif.OifOptions;
import in.lansavik.android.core.models.filters.ContextFilter;

import java.util.ArrayList;
import java.util.List;

public class SelectionConfig {
    private String code;
    private String name;
    private int minRequired;
    private int maxRequired;
    private boolean multiVo;
    private boolean defaultSelection;
    private boolean enabled;
    /**
     * Only scope starts as an empty list; the other list fields start null, so check those before
     * iterating.
     */
    private List<String> scope = new ArrayList<>();
    private List<ContextFilter> contextFilters;
    private List<String> actionsSupported;
    private OifOptions oifOptions;

    public List<String> getActionsSupported() {
        return actionsSupported;
    }

    public boolean isMultiVo() {
        return multiVo;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getMinRequired() {
        return minRequired;
    }

    /**
     * The int is boxed on return, so the result is never null; an unset maximum reads 0.
     */
    public Integer getMaxRequired() {
        return maxRequired;
    }

    public boolean isDefaultSelection() {
        return defaultSelection;
    }

    public List<String> getScope() {
        return scope;
    }

    public OifOptions getOifOptions() {
        return oifOptions;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<ContextFilter> getContextFilters() {
        return contextFilters;
    }
}
