package in.lansavik.android.core.models.suggestion;

import in.lansavik.android.core.models.list.ListResponse;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.suggestion.engagement.EngagementSuggestion;

import java.util.ArrayList;
import java.util.List;

public class SuggestionsResponse extends ListResponse {

    /**
     * Starts empty, but setSuggestions can replace it with any list, including null.
     */
    private List<EngagementSuggestion> suggestions = new ArrayList<>();

    private String recommendationId;

    /**
     * disabledTill has no setter and reads 0 unless populated.
     */
    private long disabledTill;

    private String schedule;

    private boolean education;

    private boolean enabled;

    /**
     * enabled, locationRequired and beta have no setters, so each reads false unless populated.
     */
    private boolean locationRequired;

    private boolean beta;

    private VymoLocation location;

    public String getRecommendationId() {
        return recommendationId;
    }

    public long getDisabledTill() {
        return disabledTill;
    }

    public List<EngagementSuggestion> getSuggestions() {
        return suggestions;
    }

    public String getSchedule() {
        return schedule;
    }

    public boolean isBeta() {
        return beta;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLocationRequired() {
        return locationRequired;
    }

    /**
     * Getter for the education flag that setEducation writes.
     */
    public boolean showEducation() {
        return education;
    }

    public VymoLocation getLocation() {
        return location;
    }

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

    public void setSuggestions(List<EngagementSuggestion> suggestions) {
        this.suggestions = suggestions;
    }
}
