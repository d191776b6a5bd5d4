/*
 * Wraps the list of interaction entries that CalendarItem exposes through getInteractions.
 */
package in.lansavik.android.base.model.calendar;

import java.util.List;

public class CalendarInteractions {
    private List<CalendarEmailItems> items;

    public List<CalendarEmailItems> getItems() {
        return items;
    }
}
