/*
 * Lists detected geofence events as tappable rows and tracks at most one chosen row. Tapping
 * toggles the choice, tells the SelectionListener and redraws every row so the check icon follows
 * it; getSelectedEvent later hands the choice back.
 */
package disambiguation;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.core.models.common.VymoObject;
import in.lansavik.android.core.models.detect.DetectEvent;
import in.lansavik.android.core.models.detect.GeoDetectEvent;

import analytics.logging.AnalyticsLogger;
import app.config.ConfigAccessor;

import java.util.ArrayList;
import java.util.List;

public class DisambiguationAdapter extends RecyclerView.Adapter<EventViewHolder>{
    private List<DetectEvent> events;
    /**
     * Row index of the choice, or -1 when none; only the row click handler changes it.
     */
    private int selectedPosition = -1;
    private SelectionListener listener;

    public DisambiguationAdapter(List<DetectEvent> events, SelectionListener listener) {
        // A null list becomes an empty one so counting and binding never meet null.
        if(events != null) {
            this.events = events;
        }
        else {
            this.events = new ArrayList<>();
        }
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    /**
     * Logs a geofence popup analytics action on every call that finds a choice, so each call logs
     * again.
     */
    public DetectEvent getSelectedEvent() {
        if(selectedPosition < 0) {
            return null;
        }
        DetectEvent event = events.get(selectedPosition);
        if (event != null) {
            AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.geofence_popup_action)
                    .put("action_type", "disambiguation")
                    .put("action_attribute", ((GeoDetectEvent) event).getFenceType()).log();
        }
        return event;
    }

    @Override
    public void onBindViewHolder(EventViewHolder viewHolder, final int position) {
        DetectEvent currentEvent = events.get(position);
        // Each event needs at least one VymoObject; the title and state come from the first, and
        // the fence type comes from a GeoDetectEvent cast.
        VymoObject vo = currentEvent.getVos().get(0);
        String title = vo.getName();
        String type = ((GeoDetectEvent)currentEvent).getFenceType();
        String subtitle = ConfigAccessor.getRawValue(vo.getState());
        // Calendar items show a fixed scheduled-activity string in place of the configured state
        // text.
        if("calendar_item".equalsIgnoreCase(type)) {
            subtitle = StringUtils.getString(R.string.scheduled_activity);
        }
        viewHolder.titleView.setText(title);
        if(TextUtils.isEmpty(subtitle)) {
            viewHolder.subtitleView.setVisibility(View.GONE);
        }
        else {
            viewHolder.subtitleView.setVisibility(View.VISIBLE);
            viewHolder.subtitleView.setText(subtitle);
        }
        if(selectedPosition ==  position) {
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.selectedIcon.setVisibility(View.GONE);
        }
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time. Example: with row 2 chosen, tapping row
                // 2 sets -1 and reports null, while tapping row 0 sets 0 and reports
                // events.get(0).
                if(selectedPosition == position) {
                    selectedPosition = -1;
                    DisambiguationAdapter.this.listener.onSelectionChanged(null);
                }
                else {
                    selectedPosition = position;
                    DisambiguationAdapter.this.listener.onSelectionChanged(events.get(selectedPosition));
                }
                // Rebinds all rows so the old row hides its icon and the new one shows it.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.detect_event_item, viewGroup, false);
        return new EventViewHolder(view);
    }
}
