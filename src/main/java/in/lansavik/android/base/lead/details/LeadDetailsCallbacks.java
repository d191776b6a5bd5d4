/*
 * Handles button and card actions on a lead's details screen. Button behaviour comes from
 * LeadButtonHandler, which gets the same lead and activity. Of the card listener methods, only
 * onMapClick does anything. It opens the lead's location in a maps app.
 */
package in.lansavik.android.base.lead.details;

import android.app.Activity;
import android.view.View;

import geo.LocationUtil;
import app.buttons.LeadButtonHandler;
import card.CardActionListener;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.calendar.MeetingLinkInfoCode;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.viewmodel.CardViewModel;

public class LeadDetailsCallbacks extends LeadButtonHandler implements CardActionListener {

    /**
     * Kept here as well as being passed to the superclass, because onMapClick needs the lead and
     * the activity.
     */
    Lead lead;
    Activity activity;

    public LeadDetailsCallbacks(Activity a, Lead lead) {
        super(lead, a);
        this.lead = lead;
        activity = a;
    }

    /**
     * Header, view-all, calendar, item, refresh and copy-link card events are ignored.
     */
    @Override
    public void onSelectHeader(String review) {

    }

    @Override
    public void onViewAll(CardViewModel cardViewModel) {

    }

    public void onMapClick() {
        VymoLocation location = lead.getLocation();
        // A lead with no location does nothing on a map click.
        if (location != null) {
            LocationUtil.openMaps(activity, location);
        }
    }

    @Override
    public void onCalendarItemClicked(View view, CalendarItem item) {

    }

    @Override
    public void onItemClick(CardViewModel cardViewModel) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void copyMeetingLink(MeetingLinkInfoCode meetingLinkInfoCode) {

    }
}
