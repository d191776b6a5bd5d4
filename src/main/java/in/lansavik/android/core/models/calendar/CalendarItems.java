package in.lansavik.android.core.models.calendar;

import in.lansavik.android.core.models.list.ContainerObjectListResponse;
import in.lansavik.android.core.models.network.ModelObjectReference;
import in.lansavik.android.core.models.network.OfflineContainerObject;
import in.lansavik.android.core.models.util.Util;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Calendar item list.
 */
@OfflineContainerObject
public class CalendarItems extends ContainerObjectListResponse {

    /**
     * Plain string keys; nothing in this class checks countType against them.
     */
    public static final String ACTIVITY_CARD = "activity_card";
    /**
     * Pending activities.
     */
    public static final String PENDING_ACTIVITY = "pending_activity";
    /**
     * Next activities.
     */
    public static final String NEXT_ACTIVITY = "next_activity";
    /**
     * Last engagement.
     */
    public static final String LAST_ENGAGEMENT = "last_engagement";
    /**
     * Recent completed activities.
     */
    public static final String RECENT_COMPLETED_ACTIVITIES = "recent_completed_activities";

    /**
     * Count type of activities.
     */
    private String countType;
    /**
     * List of activities.
     */
    private List<CalendarItem> results;

    /**
     * Total number of calendar items.
     */
    private int total;

    @Override
    public int getCacheResultTotal() {
        // When results are present, the total is derived from the list by
        // Util.getValidatedCalendarCount rather than read from total; a null or empty list falls
        // back to the parent's value.
        if (!Util.isListEmpty(results))
            return Util.getValidatedCalendarCount(results);

        return super.getCacheResultTotal();
    }

    /**
     * Return count type of activities.
     *
     * @return count type of activities
     */
    @SerializedName("count_type")
    public String getCountType() {
        return countType;
    }

    /**
     * Returns list of activities.
     *
     * @return list of activities
     */
    @ModelObjectReference(clazz = CalendarItem.class, list = true)
    public List<CalendarItem> getResults() {
        // The annotation marks this as a list of CalendarItem references.
        return results;
    }

    /**
     * Returns total number of activities.
     *
     * @return total number of activities
     */
    public int getTotal() {
        return total;
    }

    /**
     * Set total number of activities.
     *
     * @param total total number of activities
     */
    @Override
    public void setCacheResultTotal(int total) {
        // Writes the same field as setTotal, so a cache restore replaces any total set before it.
        this.total = total;
    }

    /**
     * Set list of activities.
     *
     * @param results list of activities
     */
    public void setResults(List<CalendarItem> results) {
        this.results = results;
    }

    /**
     * Sets total number of activities.
     *
     * @param total total number of activities
     */
    public void setTotal(int total) {
        this.total = total;
    }
}
