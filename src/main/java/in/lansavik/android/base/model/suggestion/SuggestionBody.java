/*
 * Holds a suggestion's type, a VymoObject, a backlog part and a leads part, all read-only through
 * getters. Nothing here assigns them, so a getter returns null unless the field was set elsewhere.
 */
package in.lansavik.android.base.model.suggestion;

import in.lansavik.android.base.model.common.VymoObject;

public class SuggestionBody {
    private String type;
    private VymoObject vo;
    private SuggestionBacklog backlog;
    private SuggestionLeads leads;

    public SuggestionBacklog getBacklog() {
        return backlog;
    }

    public SuggestionLeads getLeads() {
        return leads;
    }

    public String getType() {
        return type;
    }

    public VymoObject getVo() {
        return vo;
    }
}
