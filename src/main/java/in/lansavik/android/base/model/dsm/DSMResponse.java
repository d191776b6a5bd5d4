/*
 * Response holding a single calendar item, read and replaced through its getter and setter; the
 * item is null until it is set.
 */
package in.lansavik.android.base.model.dsm;

import in.lansavik.android.base.model.calendar.CalendarItem;
import in.lansavik.android.core.models.network.BaseResponse;

import nc.a_2;
import nc.c_2;

public class DSMResponse extends BaseResponse {

    @a_2
    @c_2("calendar_item")
    private CalendarItem calendarItem;

    public CalendarItem getCalendarItem() {
        return calendarItem;
    }

    public void setCalendarItem(CalendarItem calendarItem) {
        this.calendarItem = calendarItem;
    }
}
