/*
 * Handles lead card actions on top of LeadButtonHandler. View all opens the lead's calendar item
 * list, an item tap opens that calendar item's details, and refresh opens maps at a schedule
 * location chosen by source. Before navigating, the lead is serialized and passed through
 * cleanLeadInput; when that returns text, the lead is replaced by the parsed result, so later
 * calls work on the cleaned copy. The remaining handler callbacks have no effect here.
 */
package card;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import app.buttons.LeadButtonHandler;

import calendar.CalendarItemListFragment;

import com.segment.analytics.Properties;

import geo.LocationUtil;

import in.lansavik.android.base.calendar.CalendarItemDetailsActivity;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.calendar.MeetingLinkInfoCode;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.viewmodel.CardViewModel;

import app.viewmodel.cards.MeetingCardViewModel;

/**
 * Handles Meeting Card button actions.
 */
public class LeadCardListener extends LeadButtonHandler implements CardActionListener {
    Lead lead;
    Activity activity;
    String source;

    public LeadCardListener(Activity activity, Lead lead, String source) {
        super(lead, activity);
        this.lead = lead;
        this.activity = activity;
        this.source = source;
    }


    @Override
    public void onCalendarItemClicked(View view, CalendarItem item) {

    }

    @Override
    public void onSelectHeader(String header) {

    }

    @Override
    public void onRefresh() {
        VymoLocation targetLocation = null;
        // source must be non-null, because switching on a null string throws. Any value other than
        // next_activity or last_engagement leaves no location, so nothing opens.
        switch (source) {
            case "next_activity":
                targetLocation = lead.getNextActivity().getSchedule().getLocation();
                break;
            case "last_engagement":
                targetLocation = lead.getLastEngagement().getSchedule().getLocation();
                break;
        }
        if (targetLocation != null) {
            LocationUtil.openMaps(activity, targetLocation);
        }
    }


    @Override
    public void onViewAll(final CardViewModel card) {
        // The analytics event is sent before any lead handling or navigation.
        Properties properties = new Properties();
        properties.put(InstrumentationManager.VOListProperties.completed_activities_view_all.toString(), "Completed Activities View All Clicked");
        InstrumentationManager.trackEvent("Completed Activities View All", properties);
        String lCode = CalendarItemDetailsActivity.cleanLeadInput(Gson.getInstance().toJson(lead));
        if (!TextUtils.isEmpty(lCode)) {
            lead = Gson.getInstance().fromJson(lCode, Lead.class);
        }
        activity.startActivity(CalendarItemListFragment.createLeadIntent(lead,
                activity, card.getCardType(), "details"));
    }

    @Override
    public void onItemClick(final CardViewModel card) {
        String lCode = CalendarItemDetailsActivity.cleanLeadInput(Gson.getInstance().toJson(lead));
        if (!TextUtils.isEmpty(lCode)) {
            lead = Gson.getInstance().fromJson(lCode, Lead.class);
        }
        // The card must be a MeetingCardViewModel whose item is a CalendarItem, or the casts
        // throw. The lead's first update type fills two arguments, and the cleaned lead is passed
        // again as JSON.
        MeetingCardViewModel meetingCardViewModel = (MeetingCardViewModel) card;
        CalendarItemDetailsActivity.openCalendarItem(activity, lead.getCode(),
                meetingCardViewModel.getTitle(), lead.getFirstUpdateType(),
                lead.getFirstUpdateType(), (CalendarItem) meetingCardViewModel.getItem(),
                Gson.getInstance().toJson(lead), "details");

    }

    @Override
    public void copyMeetingLink(MeetingLinkInfoCode meetingLinkInfoCode) {

    }
}
