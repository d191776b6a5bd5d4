package in.lansavik.android.core.models.calendar;

import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Model to hold information about nearby meetings.
 */
public class Nearby extends BaseResponse {

    /**
     * list of meetings.
     */
    private List<Lead> meetings = new ArrayList<>();
    /**
     * list of suggestions.
     */
    private List<Lead> suggestions = new ArrayList<>();

    /**
     * list of near by vos.
     */
    private List<Lead> nearBy = new ArrayList<Lead>();

    /**
     * Filters data.
     */
    private List<InputFieldType> filters = new ArrayList<>();

    /**
     * Get filters data
     *
     * @return filter list
     */
    public List<InputFieldType> getFilters() {
        // All four lists start empty, so on a new object these getters return empty lists, not
        // null.
        return filters;
    }

    /**
     * Returns list of meetings.
     *
     * @return list of meetings.
     */
    public List<Lead> getMeetings() {
        // The stored list itself is returned; changes made by the caller alter this object.
        return meetings;
    }

    /**
     * Returns list of near by VOs.
     *
     * @return list of near by VOs.
     */
    public List<Lead> getNearBy() {
        return nearBy;
    }

    /**
     * Returns list of suggestions.
     *
     * @return list of suggestions.
     */
    public List<Lead> getSuggestions() {
        return suggestions;
    }
}
