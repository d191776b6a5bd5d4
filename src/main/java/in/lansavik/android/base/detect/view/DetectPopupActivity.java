/*
 * Shows a bottom-anchored popup for one group of detect events, named by an intent extra, and
 * drives its views from the LiveData streams of a DetectViewModel. onCreate reads the extras,
 * builds the view model and its observers, and only then looks up the views. The observers switch
 * between a disambiguation list and an update layout, set the title, and close the activity
 * whenever a stream emits null. Results from launched activities pass JSON back to the view model
 * and reinitialize it, while an initialized flag decides which container is shown and what the
 * skip button says.
 */
package in.lansavik.android.base.detect.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MediatorLiveData;

import geofence.DetectEventGroup;

import app.detail.DetectPopupView;
import app.detail.LeadAttributesBinder;
import app.detail.NextActionsView;

import app.detect.DetectViewModel;
import app.detect.DetectViewModelFactory;
import app.detect.DetectViewState;

import analytics.logging.AnalyticsLogger;

import com.getvymo.android.R;

import disambiguation.DisambiguationPopupController;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.detect.DetectEvent;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.util.VymoConstants;

public class DetectPopupActivity extends AppCompatActivity {

    /**
     * Intent extra keys that callers use for the values onCreate reads; none of them is final.
     */
    public static String triggerSourceExtra = "trigger_source";
    public static String detectGroupIdExtra = "detect_group_id";
    public static String sourceExtra = "source";
    /**
     * Guards logFencesCount so the geofence_popup event is sent once per activity instance, even
     * though the geofence stream can emit more than once.
     */
    private boolean analyticsLogged = false;
    private NextActionsView participantsKey;

    private DetectPopupView draftContainer;
    private LinearLayout disambiguationList;
    private Button skipButton;
    private LinearLayout updateDetectLayout;
    private TextView detectTitle;
    private DetectViewModel viewModel;
    private LeadAttributesBinder detectPresenter;
    private DisambiguationPopupController disambiguationAdapter;
    private String detectId;
    private String source, triggerSource;

    /**
     * Logs the popup with the group id, trigger, source and fence count; a first emission of three
     * events logs fences_count 3, and any later emission is ignored.
     */
    private void logFencesCount(int size) {
        if (!analyticsLogged) {
            AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.geofence_popup)
                    .putString("disambiguation_id", detectId)
                    .putString("display_type", "popup")
                    .putString("triggered_from", triggerSource)
                    .putString("source", source)
                    .putInt("fences_count", size)
                    .log();
            analyticsLogged = true;
        }
    }

    /**
     * The factory receives detectId, so the view model loads this group, and ViewModelProvider
     * hands back the same instance after a configuration change; all observers are attached before
     * refresh() runs at the end.
     */
    private void observeViewModel() {
        viewModel = new ViewModelProvider(
                this,
                new DetectViewModelFactory(getApplication(), detectId))
                .get(DetectViewModel.class);

        LiveData<Lead> primaryLeadData = viewModel.getPrimaryLeadData();
        Observer<Lead> primaryLeadDataObserver = new Observer<Lead>() {
            @Override
            public void onChanged(Lead lead) {
                // A null primary lead closes the popup rather than leaving it without a title.
                if (null != lead) {
                    String visitedTitle = StringUtils.getString(R.string.vo_visited, lead.getName());
                    detectTitle.setText(visitedTitle);
                    detectTitle.setVisibility(View.VISIBLE);
                } else {
                    finishPopup();
                }
            }
        };

        primaryLeadData.observe(this, primaryLeadDataObserver);

        LiveData<DetectEventGroup> geofenceData = viewModel.getGeofenceData();
        Observer<DetectEventGroup> detectEventObserver = new Observer<DetectEventGroup>() {
            @Override
            public void onChanged(DetectEventGroup detectEventGroup) {
                if (null != detectEventGroup) {
                    // Exactly one event is handed to selectDefaultDetectEvent; zero or several
                    // events take the else branch, which shows the list under the ambiguous title.
                    if (detectEventGroup.getEvents().size() == 1) {
                        viewModel.selectDefaultDetectEvent(detectEventGroup);
                    } else {
                        updateDetectLayout.setVisibility(View.GONE);
                        disambiguationList.setVisibility(View.VISIBLE);
                        detectTitle.setText(getResources().getString(R.string.geo_ambiguous_title));
                        detectTitle.setVisibility(View.VISIBLE);
                    }
                    // The count is logged for every non-null group, single-event groups included.
                    logFencesCount(detectEventGroup.getEvents().size());
                } else {
                    finishPopup();
                }
            }
        };

        geofenceData.observe(this, detectEventObserver);

        LiveData<DetectEvent> detectEventData = viewModel.getDetectEventData();
        Observer<DetectEvent> detectEventLiveDataObserver = new Observer<DetectEvent>() {
            @Override
            public void onChanged(DetectEvent detectEvent) {
                // Once an event is selected, the update layout replaces the disambiguation list.
                if (null != detectEvent) {
                    updateDetectLayout.setVisibility(View.VISIBLE);
                    disambiguationList.setVisibility(View.GONE);
                } else {
                    finishPopup();
                }
            }
        };

        detectEventData.observe(this, detectEventLiveDataObserver);

        LiveData<Boolean> initializedData = viewModel.getInitializedData();
        Observer<Boolean> initObserver = new  Observer<Boolean>() {
            @Override
            public void onChanged(Boolean done) {
                // Once initialization is reported done, further updates are not needed
                if (done) {
                    // After a true value this observer is gone, so a later initialize() from
                    // refreshDetect no longer changes the done state here.
                    initializedData.removeObserver(this);
                }
                updateDoneState(done);
            }
        };
        initializedData.observe(this, initObserver);

        LiveData<Lead> secondaryLeadData = viewModel.getSecondaryLeadData();
        LiveData<CalendarItem> calendarItemData = viewModel.getCalendarItemData();
        MediatorLiveData<DetectViewState> viewState = viewModel.getViewState();

        // The binder and the two views below get the same LiveData instances the activity
        // observes, so they all react to the same emissions.
        detectPresenter = new LeadAttributesBinder(this,
                primaryLeadData,
                secondaryLeadData,
                detectEventData,
                calendarItemData,
                viewState);

        draftContainer = new DetectPopupView(this, viewState);
        participantsKey = new NextActionsView(this, viewState);

        disambiguationAdapter = new DisambiguationPopupController(this, geofenceData);

        viewModel.refresh();
    }

    /**
     * When done is true, the next-actions container is shown, the draft container is hidden and
     * the button reads done; false reverses all three.
     */
    private void updateDoneState(Boolean done) {
        if (done) {
            participantsKey.getContainer().setVisibility(View.VISIBLE);
            draftContainer.getContainer().setVisibility(View.GONE);
            skipButton.setText(getResources().getString(R.string.done));
        } else {
            participantsKey.getContainer().setVisibility(View.GONE);
            draftContainer.getContainer().setVisibility(View.VISIBLE);
            skipButton.setText(getResources().getString(R.string.geo_skip));
        }
    }

    private void finishPopup() {
        finish();
    }

    public void skipDetect() {
        finish();
    }

    /**
     * Passes the JSON returned by a lead add or update to the view model's fetchLead.
     */
    public void handleUpdateResult(String jsonString) {
        viewModel.fetchLead(jsonString);
    }

    /**
     * Passes the JSON from the calendar-item screen to requestCalendarItem.
     */
    public void handleDetectResult(String json) {
        viewModel.requestCalendarItem(json);
    }

    public void refreshDetect() {
        viewModel.initialize();
    }

    /**
     * Results only count with RESULT_OK and a non-null intent. Request code REQUEST_SCHEDULE_LOG_CALENDAR_ITEM_ACTIVITY passes the
     * response to requestCalendarItem, and REQUEST_CODE_ADD_LEAD and REQUEST_CODE_AMS_ACTIVITY_UPDATE pass it to fetchLead. Those three
     * reinitialize after handing over the response, and only if "intent_response_data" is present.
     * Codes REQUEST_UPDATE_CALENDAR_ITEM_ACTIVITY, REQUEST_CODE_ACTIVITY_DETAILS and REQUEST_CODE_ACTIVITY_UPDATE only reinitialize.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case VymoConstants.REQUEST_SCHEDULE_LOG_CALENDAR_ITEM_ACTIVITY:
                if (resultCode == RESULT_OK && data != null) {
                    String callLogInfoJSON = data.getStringExtra("intent_response_data");
                    if (callLogInfoJSON != null) {
                        handleDetectResult(callLogInfoJSON);
                        refreshDetect();
                    }
                }
                break;
            case VymoConstants.REQUEST_CODE_ADD_LEAD:
                if (resultCode == RESULT_OK && data != null) {
                    String updatesJSON = data.getStringExtra("intent_response_data");
                    if (updatesJSON != null) {
                        handleUpdateResult(updatesJSON);
                        refreshDetect();
                    }
                }
                break;
            case VymoConstants.REQUEST_CODE_AMS_ACTIVITY_UPDATE: {
                if (resultCode == RESULT_OK && data != null) {
                    String updatesJSON = data.getStringExtra("intent_response_data");
                    if (updatesJSON != null) {
                        handleUpdateResult(updatesJSON);
                        refreshDetect();
                    }
                }
            }
            break;
            case VymoConstants.REQUEST_UPDATE_CALENDAR_ITEM_ACTIVITY:
            case VymoConstants.REQUEST_CODE_ACTIVITY_DETAILS:
            case VymoConstants.REQUEST_CODE_ACTIVITY_UPDATE:
                if(resultCode == RESULT_OK && data != null) {
                    refreshDetect();
                }
                break;
            default:
                // Unhandled codes go to the superclass, which keeps the activity's default result
                // dispatch.
                super.onActivityResult(requestCode,resultCode,data);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before the layout is inflated, and again in onResume each time the activity
        // comes back to the foreground.
        CommonUtils.INSTANCE.applyTextScaleConfiguration(this);

        // Anchor the popup to the bottom without dimming what is behind it
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            // Only the dim-behind bit is cleared; every other window flag keeps its value.
            params.flags &= (~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(params);
            window.getAttributes().windowAnimations = R.style.AtcDialogAnimation;
        }

        setContentView(R.layout.activity_detect_popup);
        // Missing extras leave these fields null; detectId goes to the view model factory
        // unchanged.
        detectId = getIntent().getStringExtra(detectGroupIdExtra);
        source = getIntent().getStringExtra(sourceExtra);
        triggerSource = getIntent().getStringExtra(triggerSourceExtra);
        // The view fields are set after this call, and the observers still find them because
        // LiveData delivers only once the activity is started, which comes after onCreate.
        observeViewModel();

        detectTitle = (TextView) findViewById(R.id.detect_title);
        updateDetectLayout = (LinearLayout) findViewById(R.id.update_detect_ll);
        disambiguationList = (LinearLayout) findViewById(R.id.disambiguation_list);
        skipButton = (Button) findViewById(R.id.skip_detect);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipDetect();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonUtils.INSTANCE.applyTextScaleConfiguration(this);
    }

    /**
     * Passes an event to the view model's disambiguateEvent; viewModel is null until onCreate has
     * run observeViewModel.
     */
    public void submitEvent(DetectEvent detectEvent) {
        viewModel.disambiguateEvent(detectEvent);
    }
}
