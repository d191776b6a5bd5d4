/*
 * Wraps a single calendar item returned for a DSM call on top of the common response fields.
 */
package in.lansavik.android.core.models.dsm;

import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.network.BaseResponse;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

/**
 * Response used for DSM
 */
public class DSMResponse extends BaseResponse {

    @Expose
    @SerializedName(value = "calendar_item")
    private CalendarItem calendarItem;

    public CalendarItem getCalendarItem() {
        return calendarItem;
    }

    public void setCalendarItem(CalendarItem calendarItem) {
        this.calendarItem = calendarItem;
    }

}
