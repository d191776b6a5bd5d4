/*
 * Response holding three lists of leads (meetings, suggestions and nearBy) along with the
 * input-field types offered as filters.
 */
package in.lansavik.android.base.model.calendar;

import in.lansavik.android.base.inputfields.InputFieldType;
import in.lansavik.android.base.model.leads.Lead;
import in.lansavik.android.core.models.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class Nearby extends BaseResponse {
    private List<InputFieldType> filters;
    private List<Lead> meetings;
    private List<Lead> suggestions;
    private List<Lead> nearBy;

    public List<InputFieldType> getFilters() {
        return filters;
    }

    public List<Lead> getMeetings() {
        return meetings;
    }

    public List<Lead> getNearBy() {
        return nearBy;
    }

    public List<Lead> getSuggestions() {
        return suggestions;
    }

    /**
     * Starts every list empty, so a freshly built instance returns empty lists rather than null. A
     * later field assignment can still replace them.
     */
    public Nearby() {
        meetings = new ArrayList<>();
        suggestions = new ArrayList<>();
        nearBy = new ArrayList<>();
        filters = new ArrayList<>();
    }
}
