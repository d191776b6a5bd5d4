/*
 * List response carrying engagement suggestions plus display settings. These are a schedule
 * string, a disabled-until value, enabled, beta and education flags, a location, a recommendation
 * id and whether a location is required. Only the suggestions list starts non-null, as an empty
 * list. The other reference fields start null, the flags false and disabledTill 0.
 */
package in.lansavik.android.base.model.suggestion;

import in.lansavik.android.base.model.list.ListResponse;
import in.lansavik.android.base.model.suggestion.engagement.EngagementSuggestion;
import in.lansavik.android.core.models.location.VymoLocation;

import java.util.ArrayList;
import java.util.List;

public class SuggestionsResponse extends ListResponse {

    private List<EngagementSuggestion> suggestions = new ArrayList<>();

    private String schedule;

    /**
     * Plain long that defaults to 0; nothing in this class interprets it.
     */
    private long disabledTill;

    private boolean enabled;

    private boolean beta;

    private boolean education;

    private VymoLocation location;

    private String recommendationId;

    private boolean locationRequired;

    public long getDisabledTill() {
        return disabledTill;
    }

    public VymoLocation getLocation() {
        return location;
    }

    public String getRecommendationId() {
        return recommendationId;
    }

    public String getSchedule() {
        return schedule;
    }

    public List<EngagementSuggestion> getSuggestions() {
        return suggestions;
    }

    public boolean isBeta() {
        return beta;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLocationRequired() { return locationRequired;}

    public void setEducation(boolean education) {
        this.education = education;
    }

    public void setLocation(VymoLocation location) {
        this.location = location;
    }

    public void setRecommendationId(String recommendationId) {
        this.recommendationId = recommendationId;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    /**
     * Replaces the list reference outright. Passing null discards the empty default, after which
     * getSuggestions returns null.
     */
    public void setSuggestions(List<EngagementSuggestion> suggestions) {
        this.suggestions = suggestions;
    }

    /**
     * Reads the flag written by setEducation; it is the only boolean getter here without the is
     * prefix.
     */
    public boolean showEducation() {
        return education;
    }
}
