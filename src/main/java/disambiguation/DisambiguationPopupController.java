/*
 * Wires the disambiguation screen: it finds the list and the Done and Skip buttons in the
 * activity, rebuilds the event list each time the observed DetectEventGroup changes, and restyles
 * the Done button as the chosen row changes. Done submits the chosen event to the hosting
 * DetectPopupActivity and Skip asks it to skip, so the activity must be a DetectPopupActivity.
 */
package disambiguation;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.getvymo.android.R;

import in.lansavik.android.base.detect.view.DetectPopupActivity;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.detect.DetectEvent;

import geofence.DetectEventGroup;

import java.util.ArrayList;

public class DisambiguationPopupController implements SelectionListener {

    private final Button doneButton;
    private final Button skipButton;
    private Activity activity;
    private LinearLayout disambiguationList;
    /**
     * Replaced on every list rebuild; the Done handler reads whichever adapter was set last.
     */
    private DisambiguationAdapter adapter;

    public DisambiguationPopupController(AppCompatActivity activity, LiveData<DetectEventGroup> data) {
        this.activity = activity;
        this.disambiguationList = (LinearLayout) activity.findViewById(R.id.disambiguation_list);
        this.doneButton = (Button) activity.findViewById(R.id.done_list);
        this.skipButton = (Button) activity.findViewById(R.id.skip_list);
        // Done starts with the disabled colors because nothing is chosen yet.
        doneButton.setBackgroundColor(this.activity.getResources().getColor(R.color.disabled_light_white));
        skipButton.setBackgroundColor(this.activity.getResources().getColor(R.color.vymo_gray));
        // The observer is tied to the activity lifecycle and ignores null groups, leaving the last
        // list on screen.
        data.observe(activity, new Observer<DetectEventGroup>() {
            @Override
            public void onChanged(DetectEventGroup detectEventGroup) {
                if(detectEventGroup != null){
                    populateList(detectEventGroup);
                }
            }
        });
    }

    private void returnSelection(DetectEvent selectedEvent) {
        // Pressing Done with nothing chosen passes null here and nothing is submitted.
        if (selectedEvent != null) {
            ((DetectPopupActivity) activity).submitEvent(selectedEvent);
        }
    }

    private void populateList(DetectEventGroup detectEventGroup) {
        RecyclerView recyclerView = (RecyclerView)  disambiguationList.findViewById(R.id.detect_event_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Rows follow the iteration order of the group's event map values.
        ArrayList<DetectEvent> events = new ArrayList<>(detectEventGroup.getEventMap().values());
        // A fresh adapter starts with no choice, so any earlier selection is dropped on each
        // update.
        adapter = new DisambiguationAdapter(events, this);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnSelection(adapter.getSelectedEvent());
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DetectPopupActivity)activity).skipDetect();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
    }

    @Override
    public void onSelectionChanged(DetectEvent event) {
        // Only colors change: the Done button stays clickable either way, and returnSelection
        // ignores a null choice.
        if(event != null) {
            doneButton.setBackgroundColor(UiUtil.getBrandedPrimaryColorWithDefault());
            doneButton.setTextColor(activity.getResources().getColor(R.color.title_text));
        }
        else {
            doneButton.setBackgroundColor(activity.getResources().getColor(R.color.disabled_light_white));
            doneButton.setTextColor(activity.getResources().getColor(R.color.grey_disable_66666666));
        }
    }
}
