/*
 * Overrides lead-detail opening by host. A LeadDetailsActivityV2 switches to its profile fragment,
 * a VO360DetailActivity does nothing, and any other host starts a new details activity.
 */
package in.lansavik.android.base.lead.details;

import android.app.Activity;

import in.lansavik.android.base.vo360.VO360DetailActivity;

public class LeadNavigatorV2 extends LeadDetailsNavigator{

    /**
     * A separate copy of the activity, because the parent's field is private.
     */
    private Activity activity;

    public LeadNavigatorV2(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void openLeadDetails(String leadCode, String activityId) {
        if (activity instanceof LeadDetailsActivityV2) {
            ((LeadDetailsActivityV2) activity).showProfileFragment(true);
        } else if (!(activity instanceof VO360DetailActivity)){
            super.openLeadDetails(leadCode, activityId);
        }
    }
}
