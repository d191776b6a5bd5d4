/*
 * Container response for a page of calendar items, marked @OfflineContainerObject like Backlogs.
 * When items are present, its cached total comes from them. total can be set directly or through
 * setCacheResultTotal, and getTotal reads it.
 */
package in.lansavik.android.base.model.calendar;

import in.lansavik.android.base.model.list.ContainerObjectListResponse;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.network.ModelObjectReference;
import in.lansavik.android.core.models.network.OfflineContainerObject;

import java.util.List;

import nc.JsonName;

@OfflineContainerObject
public class CalendarItems extends ContainerObjectListResponse {
    /**
     * Public string keys; none of them is referenced within this class.
     */
    public static final String LAST_ENGAGEMENT = "last_engagement";
    public static final String NEXT_ACTIVITY = "next_activity";
    public static final String RECENT_COMPLETED_ACTIVITIES = "recent_completed_activities";
    public static final String PENDING_ACTIVITY = "pending_activity";
    public static final String ACTIVITY_CARD = "activity_card";
    private int total;
    private List<CalendarItem> results;
    private String countType;

    /**
     * Non-empty results are counted by Util.getValidatedCalendarCount. A null or empty list defers
     * to the superclass, and total is not consulted.
     */
    @Override
    public int getCacheResultTotal() {
        if (!Util.isListEmpty(results)) {
            return Util.getValidatedCalendarCount(results);
        }
        return super.getCacheResultTotal();
    }

    /**
     * The JSON name count_type sits on the getter rather than on the field.
     */
    @JsonName("count_type")
    public String getCountType() {
        return countType;
    }

    @ModelObjectReference(clazz = CalendarItem.class, list = true)
    public List<CalendarItem> getResults() {

        return results;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public void setCacheResultTotal(int cacheResultTotal) {
        this.total = cacheResultTotal;
    }

    public void setResults(List<CalendarItem> results) {

        this.results = results;
    }

    public void setTotal(int total) {

        this.total = total;
    }
}
