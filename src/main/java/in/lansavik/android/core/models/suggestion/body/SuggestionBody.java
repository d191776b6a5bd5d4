package in.lansavik.android.core.models.suggestion.body;

import in.lansavik.android.core.models.common.VymoObject;
import in.lansavik.android.core.models.suggestion.SuggestionBacklog;

/**
 * Has no setters, so every section stays null unless populated. Callers must null-check a section
 * before reading it.
 */
public class SuggestionBody {
    private SuggestionActivityBody activity;

    private SuggestionGoalsBody goals;

    private SuggestionLeadsBody leads;

    private SuggestionBacklog backlog;

    private VymoObject vo;

    private String icon;

    private String message;

    private String moduleCode;

    private String type;

    public SuggestionActivityBody getActivity() {
        return activity;
    }

    public SuggestionBacklog getBacklog() {
        return backlog;
    }

    public SuggestionGoalsBody getGoals() {
        return goals;
    }

    public String getIcon() {
        return icon;
    }

    public SuggestionLeadsBody getLeads() {
        return leads;
    }

    public String getMessage() {
        return message;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public String getType() {
        return type;
    }

    public VymoObject getVo() {
        return vo;
    }
}
