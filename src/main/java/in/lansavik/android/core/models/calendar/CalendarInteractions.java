/*
 * Interactions attached to a CalendarItem: a list of entries, each bundling chat, email and
 * external data, plus a manager visibility text.
 */
package in.lansavik.android.core.models.calendar;

import java.util.List;

public class CalendarInteractions {

    private List<CalendarEmailItems> items;
    private String managerVisibilityTextForInteractions;

    public List<CalendarEmailItems> getItems() {
        return items;
    }

    public String getManagerVisibilityTextForInteractions() {
        return managerVisibilityTextForInteractions;
    }
}
