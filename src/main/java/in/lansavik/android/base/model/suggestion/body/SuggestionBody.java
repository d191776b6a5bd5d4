/*
 * Groups the optional parts of a suggestion card: activity, backlog, goals and leads sections plus
 * a message, module code, type, icon and an attached object. It has only getters, so which
 * sections are present depends on how the instance was filled, and any absent one reads null.
 */
package in.lansavik.android.base.model.suggestion.body;

import in.lansavik.android.base.model.common.VymoObject;
import in.lansavik.android.base.model.suggestion.SuggestionBacklog;

/**
 * Container class which contains information about
 * the suggestion cards.
 */
public class SuggestionBody {

    private SuggestionActivityBody activity;
    private SuggestionBacklog backlog;
    private SuggestionGoalsBody goals;
    private SuggestionLeadsBody leads;
    private String message;
    private String moduleCode;
    /**
     * Nothing in this class ties type to which section is filled, so callers must check each
     * section for null on their own.
     */
    private String type;
    private String icon;
    private VymoObject vo;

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
