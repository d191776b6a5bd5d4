/*
 * Sends navigation from a lead details screen to other screens. It re-opens lead details by code,
 * opens a calendar item for update, or switches to the profile fragment.
 */
package in.lansavik.android.base.lead.details;

import android.app.Activity;

import in.lansavik.android.base.calendar.CalendarItemDetailsActivity;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.viewmodel.leads.ListItemViewModel;

public class LeadDetailsNavigator {

    private Activity activity;

    public LeadDetailsNavigator(Activity activity) {
        this.activity = activity;
    }

    /**
     * The list item is ignored, and the host must be a LeadDetailsActivityV2 or the cast fails.
     */
    public void onListItemClicked(final ListItemViewModel listItem) {
        ((LeadDetailsActivityV2) activity).showProfileFragment(true);
    }

    public void openLeadDetails(String leadCode, String activityId) {
        // The two nulls fill the arguments between the lead code and the activity id.
        LeadDetailsActivityV2.startSimpleDetailActivity(activity, leadCode, null, null, activityId);
    }

    public void openCalendarItem(CalendarItem item, CodeName type) {
        CalendarItemDetailsActivity.startUpdate(activity, item, type, null, false);
    }

}
