/*
 * Shows lead, detect-event and calendar-item details as rows inside one attributes container, each
 * row filled from its own LiveData stream. The constructor finds the container once and registers
 * five observers tied to the activity's lifecycle. The lead, secondary lead, detect and calendar
 * observers each fill one row's title, subtitle and icon, then reveal its data area and hide its
 * progress bar. The view-state observer decides which of the activity and status rows are shown,
 * so the rows the other binders fill are shared state that bindState switches on and off.
 */
package app.detail;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.LiveData;

import com.getvymo.android.R;

import app.config.ConfigAccessor;
import app.detect.DetectViewState;
import in.lansavik.android.base.calendar.CalendarItemDetailsActivity;
import in.lansavik.android.base.detect.util.GeoUtil;
import in.lansavik.android.base.lead.details.LeadDetailsActivityV2;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.detect.DetectEvent;
import in.lansavik.android.core.models.detect.GeoDetectEvent;
import in.lansavik.android.core.models.leads.Lead;

public class LeadAttributesBinder {

    /**
     * Kept for resource lookups and for starting detail screens from click handlers.
     */
    private Activity activity;
    /**
     * Looked up once in the constructor; every binder finds its row inside it by id, so the layout
     * must contain these child ids.
     */
    private LinearLayout container;

    /**
     * Must be constructed after the activity's layout is set, since the container is found by id
     * here and each binder relies on it.
     */
    public LeadAttributesBinder(AppCompatActivity activity, LiveData<Lead> leadLiveData,
                                LiveData<Lead> secondaryLeadLiveData, LiveData<DetectEvent> detectLiveData,
                                LiveData<CalendarItem> calendarItemLiveData,
                                LiveData<DetectViewState> detectViewStateLiveData) {
        this.activity = activity;
        this.container = (LinearLayout)activity.findViewById(R.id.attributes_container);

        // With the activity as lifecycle owner, values arrive only while it is at least started,
        // and the observer is dropped when it is destroyed; null leads are skipped.
        leadLiveData.observe(activity, new Observer<Lead>() {
            @Override
            public void onChanged(Lead lead) {
                if (lead != null) {
                    bindLead(lead);
                }
            }
        });

        // Feeds the same bindLead as the primary stream, so both write into the same row and
        // whichever emits last is what stays on screen.
        secondaryLeadLiveData.observe(activity, new Observer<Lead>() {
            @Override
            public void onChanged(Lead lead) {
                if (lead != null) {
                    bindLead(lead);
                }
            }
        });

        detectLiveData.observe(activity, new Observer<DetectEvent>() {
            @Override
            public void onChanged(DetectEvent event) {
                if (event != null) {
                    bindDetectEvent(event);
                }
            }
        });

        calendarItemLiveData.observe(activity, new Observer<CalendarItem>() {
            @Override
            public void onChanged(CalendarItem item) {
                if (item != null) {
                    bindCalendarItem(item);
                }
            }
        });

        // Unlike the other observers this one has no null check, so bindState receives the state
        // as delivered.
        detectViewStateLiveData.observe(activity, new Observer<DetectViewState>() {
            @Override
            public void onChanged(DetectViewState state) {
                bindState(state);
            }
        });
    }

    /**
     * Fills the activity row's content but leaves the row's own visibility alone; bindState
     * decides whether it is shown.
     */
    private void bindCalendarItem(final CalendarItem calendarItem) {
        View calendarView = container.findViewById(R.id.activity);
        TextView title = calendarView.findViewById(R.id.attribute_title);
        title.setText(calendarItem.getName());
        TextView subtitle = calendarView.findViewById(R.id.attribute_subtitle);
        subtitle.setText(DateUtil.getMeetingDescription(calendarItem.getMeetingTimestamp(), calendarItem.getMeetingDuration(), "time"));
        ImageView icon = calendarView.findViewById(R.id.attribute_icon);
        GeoUtil.setIconForType(icon, GeoUtil.IconType.CALENDAR);
        calendarView.findViewById(R.id.data_container).setVisibility(View.VISIBLE);
        calendarView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        // Module code, start state and details-card state are read from the item's data when the
        // click happens, not when the row is bound.
        calendarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String module = calendarItem.getData().getVo().getCode();
                String state = calendarItem.getData().getVo().getStartState();
                String detailsCard = calendarItem.getData().getVo().getState();
                CalendarItemDetailsActivity.openCalendarItem(activity, module, calendarItem.getCode(), state, detailsCard, calendarItem, null, null);
            }
        });
    }

    /**
     * Showing the detect row also reveals the vo_info row, even before any lead has been bound
     * into it.
     */
    private void bindDetectEvent(DetectEvent event) {
        View detectView = container.findViewById(R.id.detect);
        detectView.setVisibility(View.VISIBLE);
        container.findViewById(R.id.vo_info).setVisibility(View.VISIBLE);
        TextView title = detectView.findViewById(R.id.attribute_title);
        title.setText(activity.getResources().getString(R.string.auto_detected_visit));
        TextView subtitle = detectView.findViewById(R.id.attribute_subtitle);
        // Duration is derived as end minus start in the event's own unit; for example, start 1000
        // and end 4600 pass 3600.
        subtitle.setText(DateUtil.getMeetingDescription(event.getStart(), (event.getEnd() - event.getStart()), "time"));
        ImageView icon = detectView.findViewById(R.id.attribute_icon);
        GeoUtil.setIconForType(icon, GeoUtil.IconType.GEO);
        detectView.findViewById(R.id.data_container).setVisibility(View.VISIBLE);
        detectView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
    }

    /**
     * Picks the row from the lead's module type: an "ACTIVITY" module (case-insensitive) uses the
     * ams_v1_activity row with a calendar icon, and any other type uses vo_info with a VO icon.
     */
    private void bindLead(final Lead lead) {
        View leadView = container.findViewById(R.id.vo_info);
        // The lead's first update type is used as the start state for the module lookup.
        final ModulesListItem item = ConfigAccessor.getModuleByStartState(lead.getFirstUpdateType());
        if ("ACTIVITY".equalsIgnoreCase(item.getType())) {
            leadView = container.findViewById(R.id.ams_v1_activity);
        }
        leadView.setVisibility(View.VISIBLE);
        TextView title = leadView.findViewById(R.id.attribute_title);
        title.setText(lead.getName());
        leadView.findViewById(R.id.data_container).setVisibility(View.VISIBLE);
        leadView.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        ImageView icon = leadView.findViewById(R.id.attribute_icon);
        if ("ACTIVITY".equalsIgnoreCase(item.getType())) {
            GeoUtil.setIconForType(icon, GeoUtil.IconType.CALENDAR);
        } else {
            GeoUtil.setIconForType(icon, GeoUtil.IconType.VO);
        }
        TextView subtitle = leadView.findViewById(R.id.attribute_subtitle);
        // The subtitle shows the configured raw value for the lead's last update type.
        subtitle.setText(ConfigAccessor.getRawValue(lead.getLastUpdateType()));
        leadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The module is looked up again at click time; the click does nothing for a
                // PARTNER module that also has an AMS v1 module, and otherwise opens the lead's
                // detail screen.
                if ("PARTNER".equalsIgnoreCase(ConfigAccessor.getModuleByStartState(lead.getFirstUpdateType())
                        .getType()) && (ConfigAccessor.getAmsV1ModuleOrDefault(lead.getFirstUpdateType()) != null)) {
                    return;
                }
                LeadDetailsActivityV2.startSimpleDetailActivity(activity, lead.getCode(), null, null, lead.getFirstUpdateType());
            }
        });
    }

    /**
     * Acts only when there is a primary lead. On first detection, a PARTNER module hides status
     * and shows the activity row only if a calendar item exists, while other modules show status
     * and hide activity. If this is not the first detection, only a PARTNER with a calendar item
     * changes anything, showing activity and hiding status.
     */
    private void bindState(DetectViewState detectViewState) {
        if (detectViewState.getPrimaryLead() != null) {
            ModulesListItem item = ConfigAccessor.getModuleByStartState(detectViewState.getPrimaryLead().getFirstUpdateType());
            if (detectViewState.getFirstDetected()) {
                if ("PARTNER".equalsIgnoreCase(item.getType())) {
                    container.findViewById(R.id.status).setVisibility(View.GONE);
                    if (detectViewState.getCalendarItem() != null) {
                        container.findViewById(R.id.activity).setVisibility(View.VISIBLE);
                        View activityView = container.findViewById(R.id.activity);
                        TextView subtitle = activityView.findViewById(R.id.attribute_subtitle);
                        ImageView icon = activityView.findViewById(R.id.attribute_icon);
                        GeoUtil.setIconForType(icon, GeoUtil.IconType.DONE);
                        // Assumes the detect event is a GeoDetectEvent; "vo_location" sets the
                        // logged text, "calendar_item" sets the updated text, and any other fence
                        // type leaves the subtitle from bindCalendarItem.
                        String type = ((GeoDetectEvent)detectViewState.getDetectEvent()).getFenceType();
                        switch(type) {
                            case "vo_location": {
                                subtitle.setText(activity.getResources().getString(R.string.logged));
                                break;
                            }
                            case "calendar_item": {
                                subtitle.setText(activity.getResources().getString(R.string.updated));
                                break;
                            }
                        }
                    } else {
                        container.findViewById(R.id.activity).setVisibility(View.GONE);
                    }
                } else {
                    // Non-partner modules get the status row marked with the updated-status title
                    // and a done icon, replacing the activity row.
                    container.findViewById(R.id.status).setVisibility(View.VISIBLE);
                    container.findViewById(R.id.activity).setVisibility(View.GONE);
                    View status = container.findViewById(R.id.status);
                    TextView title = status.findViewById(R.id.attribute_title);
                    title.setText(activity.getResources().getString(R.string.updated_status));
                    ImageView icon = status.findViewById(R.id.attribute_icon);
                    GeoUtil.setIconForType(icon, GeoUtil.IconType.DONE);
                }
            } else if ("PARTNER".equalsIgnoreCase(item.getType()) &&
                    (detectViewState.getCalendarItem() != null)) {
                container.findViewById(R.id.activity).setVisibility(View.VISIBLE);
                container.findViewById(R.id.status).setVisibility(View.GONE);
            }
        }
    }
}
