/*
 * Shows one day of on-device location history as a single time-ordered list of locations, visits,
 * activity transitions and geofence states, and lets the user mail it. loadTransitionItems picks
 * which records to read from the list_type or transition_item arguments and the chosen day, merges
 * them into TransitionItem entries, and hands them to onDataLoaded. onDataLoaded then binds each
 * entry into a colored row. The date picker changes selectedDateMillis and reloads. The share
 * buttons either mail the loaded results as JSON text or write the per-kind lists to files on a
 * disk thread and then open a send intent on the main thread.
 */
package app.eventlogs;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.getvymo.android.R;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.list.BaseListFragment;
import in.lansavik.android.base.login.EventLogsListActivity;
import in.lansavik.android.base.util.AppExecutors;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.geofence.GeofenceStateV2;
import in.lansavik.android.core.models.geofence.VisitItem;
import in.lansavik.android.core.models.location.LocationDbItem;
import in.lansavik.android.core.models.location.VymoActivityTransition;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.transition.TransitionItem;
import in.lansavik.android.core.models.transition.TransitionLogs;

import java.io.File;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.ui.adapter.ListItemAdapter;

import app.database.ActivityTransitionDbHelper;
import app.database.GeofenceStateTable;
import app.database.LocationsTable;
import app.database.VisitTable;

import app.config.DataController;

import geo.LocationUtil;

public class TransitionLogFragment extends BaseListFragment<TransitionLogs> {

    /**
     * Returned as the screen key to the base list class.
     */
    private final String listCode = "AVLF";
    /**
     * Last non-null result given to onDataLoaded; emailLogs serializes its results, so that dialog
     * choice needs a load to have finished first.
     */
    private TransitionLogs transitionLogs;
    /**
     * Day whose records are loaded; it starts at now and is replaced by the picker or by saved
     * state.
     */
    private long selectedDateMillis = System.currentTimeMillis();
    /**
     * Bundle key under which onSaveInstanceState stores selectedDateMillis and onViewReady reads
     * it back.
     */
    private final String savedDateKey = "saved_selected_date_millies";
    /**
     * Per-kind lists from the last list_type load. shareLogsAsFiles writes each one to a file.
     * Only the list_type branch of loadTransitionItems reassigns them, so a detail view built from
     * transition_item keeps the initial empty lists.
     */
    ArrayList<VymoLocation> locations = new ArrayList<>();
    ArrayList<VymoActivityTransition> activityTransitions = new ArrayList<VymoActivityTransition>();
    ArrayList<VisitItem> visits = new ArrayList<VisitItem>();
    ArrayList<GeofenceStateV2> geofenceStates = new ArrayList<>();

    @Override
    protected Class<TransitionLogs> getModelClass() {
        return TransitionLogs.class;
    }

    @Override
    protected String getScreenKey() {
        return listCode;
    }

    /** The logs are read on the device, so nothing is requested. */
    @Override
    protected String getUrl() {
        return null;
    }

    @Override
    protected boolean isCardsFromConfig() {
        return false;
    }

    /**
     * Reloads from the local tables instead of using fetched data, which matches getUrl returning
     * null.
     */
    @Override
    protected void onDataLoadedHook() {
        loadTransitionItems();
    }

    /**
     * Maps the list_type argument to a title string. Any other value, including
     * "transition_list_type", falls through to the general geo logs title.
     */
    @Override
    protected String getTitle() {
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("list_type"))) {
            String listType = getArguments().getString("list_type");
            switch (listType) {
                case "visit_list_type":
                    return getResources().getString(R.string.visits_logs);
                case "geofence_list_type":
                    return getResources().getString(R.string.geofence_state_logs);
                case "activity_transition_list_type":
                    return getResources().getString(R.string.transition_logs);
                case "location_list_type":
                    return getResources().getString(R.string.location_logs);
            }
        }
        return getResources().getString(R.string.geo_logs);
    }

    /**
     * Same mapping as getTitle but returns the resource id, which onViewCreated turns into the
     * action bar title.
     */
    @Override
    protected int getTitleResId() {
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("list_type"))) {
            String listType = getArguments().getString("list_type");
            switch (listType) {
                case "visit_list_type":
                    return R.string.visits_logs;
                case "geofence_list_type":
                    return R.string.geofence_state_logs;
                case "activity_transition_list_type":
                    return R.string.transition_logs;
                case "location_list_type":
                    return R.string.location_logs;
            }
        }
        return R.string.geo_logs;
    }

    protected String getSubtitle() {
        return null;
    }

    @Override
    public String getScreenName() {
        return "AllVisitsListFragment";
    }

    @Override
    public String getNoItemsMessage() {
        return null;
    }

    @Override
    protected boolean isSearchEnabled() {
        return false;
    }

    /**
     * Restores the chosen day, then either hides the date bar or wires up the date picker and
     * share buttons.
     */
    @Override
    protected void onViewReady(View view, Bundle savedInstanceState) {
        setHasOptionsMenu(false);
        final Calendar calendar = Calendar.getInstance();
        // After recreation the saved day replaces the default of now, so the label, the picker and
        // the next load all use the same day.
        if (savedInstanceState != null && savedInstanceState.containsKey(savedDateKey)) {
            long timestamp = savedInstanceState.getLong(savedDateKey);
            selectedDateMillis = timestamp;
            calendar.setTimeInMillis(timestamp);
        }

        // A transition_item argument means this screen shows the details of one entry rather than
        // a day, so day selection and sharing are hidden.
        if (getArguments() != null && TextUtils.isEmpty(getArguments().getString("transition_item")) == false) {
            view.findViewById(R.id.event_date_layout).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.event_date_layout).setVisibility(View.VISIBLE);
            TextView dateText = (TextView) view.findViewById(R.id.event_date);
            ImageButton datePicker = (ImageButton) view.findViewById(R.id.event_date_picker);
            ImageButton eventShare = (ImageButton) view.findViewById(R.id.event_share);
            ImageButton eventSync = (ImageButton) view.findViewById(R.id.event_sync);

            // Calendar.MONTH is zero-based, which is what formatDate expects as an index into the
            // month names.
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);

            dateText.setText(formatDate(day, month, year));

            // Left empty because the positive button below is replaced and reads the picker
            // itself.
            DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // do nothing
                }
            };

            // The dialog opens on the calendar's day, which the OK handler keeps equal to the last
            // selection.
            datePicker.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    DatePickerDialog dpd = new DatePickerDialog(getActivity(), dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH));
                    DatePicker datePicker = dpd.getDatePicker();
                    // Future days cannot be picked, since no records exist for them.
                    datePicker.setMaxDate(System.currentTimeMillis());
                    dpd.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            DatePickerDialog cdp = (DatePickerDialog) dialog;
                            DatePicker cDateViewPicker = cdp.getDatePicker();
                            dateText.setText(formatDate(cDateViewPicker.getDayOfMonth(), cDateViewPicker.getMonth(), cDateViewPicker.getYear()));
                            // Calendar.getInstance starts from the current instant, so only the
                            // date changes and the time of day stays at now. The day-based table
                            // queries receive that instant.
                            Calendar selectedCalendar = Calendar.getInstance();
                            selectedCalendar.set(Calendar.DAY_OF_MONTH, cDateViewPicker.getDayOfMonth());
                            selectedCalendar.set(Calendar.MONTH, cDateViewPicker.getMonth());
                            selectedCalendar.set(Calendar.YEAR, cDateViewPicker.getYear());
                            // Stored before the reload because loadTransitionItems reads
                            // selectedDateMillis for every table query.
                            selectedDateMillis = selectedCalendar.getTimeInMillis();
                            calendar.setTimeInMillis(selectedDateMillis);
                            // Rebuilds the list for the new day on the UI thread.
                            loadTransitionItems();
                        }
                    });

                    dpd.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            ((DatePickerDialog) dialog).dismiss();
                        }
                    });

                    dpd.show();
                }
            });

            // The dialog offers three choices. OK writes files plus device info on a disk thread.
            // The neutral button mails the current results as JSON in the body. Cancel does
            // nothing.
            eventShare.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.share_event_logs)).setMessage(getString(R.string.event_logs_dialog_text))
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    emailLogsWithDeviceInfo();
                                }
                            }).setNeutralButton("Later", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    emailLogs();
                                }
                            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();

                }
            });

            // INVISIBLE rather than GONE keeps the button's space in the row layout.
            eventSync.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the chosen day so that onViewReady can restore it after the fragment is recreated.
        outState.putLong(savedDateKey, selectedDateMillis);
        super.onSaveInstanceState(outState);
    }

    /**
     * Sets the action bar title from getTitleResId and registers it with SourceRouteUtil under the
     * fragment tag. Then it loads the list directly on this thread, after a toast that the list is
     * updating.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String title = getString(getTitleResId());
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        SourceRouteUtil.addActivitySpecTitle(getTag(), title);

        Toast.makeText(getActivity(), getString(R.string.updating_the_list), Toast.LENGTH_SHORT).show();
        loadTransitionItems();
    }

    /**
     * Keeps the logs for emailLogs and builds an adapter over their results. A null argument
     * leaves the previous list and adapter in place.
     */
    @Override
    protected void onDataLoaded(TransitionLogs logs) {
        // Six decimals for coordinates, e.g. 12.3456789 is shown as 12.345679.
        final DecimalFormat df = new DecimalFormat("0.000000");

        if (logs != null) {
            this.transitionLogs = logs;

            setAdapter(new ListItemAdapter<TransitionItem>(getActivity(), logs.getResults()) {

                @Override
                protected int getLayoutResId() {
                    return R.layout.event_log_row;
                }

                // Fills one row from whichever payload the TransitionItem holds, checked in the
                // order visit, location, transition, geofence. Each kind sets its own background,
                // label, colors and click handlers.
                @Override
                protected void bindRow(View row, final TransitionItem ti) {

                    VisitItem visitItem = ti.getVisitItem();
                    VymoActivityTransition transition = ti.getActivityTransition();
                    VymoLocation location = ti.getLocation();
                    GeofenceStateV2 geofenceState = ti.getGeofenceStateV2();

                    int textColor;

                    TextView eventTimeText = (TextView) row.findViewById(R.id.event_time);
                    TextView eventLeftSubtitle = (TextView) row.findViewById(R.id.event_left_subtitle);
                    eventLeftSubtitle.setVisibility(View.VISIBLE);
                    TextView eventTitleText = (TextView) row.findViewById(R.id.event_title);
                    TextView eventSubtitleText = (TextView) row.findViewById(R.id.event_subtitle);
                    TextView eventDescriptionText = (TextView) row.findViewById(R.id.event_description);

                    // Visit row: the time is the visit start, and the subtitle gives start to end,
                    // the duration, and the distance to the previous location or visit.
                    if (visitItem != null) {
                        row.setBackgroundColor(getResources().getColor(R.color.green_light));
                        eventTimeText.setText(DateUtil.timeToHHmmssString(visitItem.getStart()));
                        eventLeftSubtitle.setText("Visit");
                        textColor = getResources().getColor(R.color.percentage_3);
                        eventLeftSubtitle.setTextColor(textColor);
                        if (visitItem.getLocation() != null) {
                            eventTitleText.setText("(" + df.format(visitItem.getLocation().getLatitude()) + ", " + df.format(visitItem.getLocation().getLongitude())
                                    + ")");
                        } else {
                            eventTitleText.setText("Error in VisitItem location");
                        }
                        eventSubtitleText.setVisibility(View.VISIBLE);
                        eventSubtitleText.setTextColor(textColor);
                        // The millisecond span is cast to int before dividing, so it must fit an
                        // int, roughly 24.8 days. For example, a start and end 90,000 ms apart
                        // gives 90 seconds.
                        eventSubtitleText.setText(DateUtil.timeToHHmmssString(visitItem.getStart())
                                + " - "
                                + DateUtil.timeToHHmmssString(visitItem.getEnd())
                                + " ("
                                + DateUtil.getDurationString((int) (visitItem.getEnd() - visitItem.getStart()) / 1000)
                                + ")"
                                + formatDistanceOf(ti.getDistanceFromPrevTI(), "distance_prev_loc"));
                        eventDescriptionText.setVisibility(View.VISIBLE);
                        // The nearby fence count is 0 when that list is empty, otherwise its size.
                        eventDescriptionText.setText("VisitItem: { state: " + visitItem.getState().toString() + ", locationCount: " + visitItem.getLocationCount()
                                + ", added: " + visitItem.isAdded() + ", nearbyFenceCount: "
                                + (Util.isListEmpty(visitItem.getNearbyFences()) ? "0" : Integer.valueOf(visitItem.getNearbyFences().size())) + " }");

                        // Description color shows the visit state: CONFIRMED, SYNCED, or any other
                        // state.
                        if (visitItem.getState() == VisitItem.STATE.CONFIRMED) {
                            eventDescriptionText.setTextColor(getResources().getColor(R.color.percentage_3));
                        } else if (visitItem.getState() == VisitItem.STATE.SYNCED) {
                            eventDescriptionText.setTextColor(getResources().getColor(R.color.bar_chart_fg));
                        } else {
                            eventDescriptionText.setTextColor(getResources().getColor(R.color.percentage_1));
                        }
                        // Clicks are attached only when the visit has a location. A tap opens maps
                        // there, and a long press opens the visit's attached locations and
                        // transitions.
                        if (visitItem.getLocation() != null) {
                            final VymoLocation visitLocation = visitItem.getLocation();
                            row.setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v) {
                                    showVisitLocation(visitLocation, v);
                                }
                            });
                            row.setOnLongClickListener(new View.OnLongClickListener() {

                                public boolean onLongClick(View v) {
                                    return openTransitionLogsOnLongClick(ti, v);
                                }
                            });
                        }
                    } else if (location != null) {
                        row.setBackgroundColor(getResources().getColor(R.color.vymo_off_white));
                        eventTimeText.setText(DateUtil.timeToHHmmssString(location.getTimestamp()));
                        eventLeftSubtitle.setText("Location");
                        textColor = getResources().getColor(R.color.lw_user_initial);
                        eventLeftSubtitle.setTextColor(textColor);
                        eventTitleText.setText("(" + df.format(location.getLatitude()) + ", " + df.format(location.getLongitude()) + ")");
                        // Any exception reading the burst, such as a missing burst, leaves the
                        // count at 0. That in turn disables the long press below.
                        int burstCount = 0;
                        try {
                            burstCount = location.getBurst().getLocations().size();
                        } catch (Exception e) {
                        }

                        eventSubtitleText.setVisibility(View.VISIBLE);
                        textColor = getResources().getColor(R.color.lw_user_initial);
                        eventSubtitleText.setTextColor(textColor);
                        eventSubtitleText.setText("Acc: " + location.getAccuracy()+ ", burst:" + burstCount + formatDistanceOf(ti.getDistanceFromPrevTI(), "distance_prev_loc"));

                        // The SYNCED value is the flag that loadTransitionItems set from the
                        // table's sync status, which equals 1 when synced. That prefix is colored
                        // by the flag, and an address is appended when present.
                        SpannableStringBuilder ssb = new SpannableStringBuilder();
                        ssb.append("SYNCED: ").append(String.valueOf(location.isFromSilentNotification()));
                        int start = ssb.length();
                        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(VymoApplication.getAppContext(), location.isFromSilentNotification() ? R.color.percentage_3 : R.color.percentage_0)),
                                0, start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(VymoApplication.getAppContext(), R.color.vymo_text_color_3)), start, ssb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        if (! TextUtils.isEmpty(location.getAddressString())) {
                            ssb.append(", Address:\n").append(location.getAddressString());
                        }

                        eventDescriptionText.setVisibility(View.VISIBLE);
                        eventDescriptionText.setText(ssb);

                        // Overrides the subtitle color set above by accuracy. Under 200 gets
                        // percentage_3, over 500 gets percentage_0, and anything between gets
                        // percentage_1. For example, 350 falls in the middle band.
                        if (location.getAccuracy() < 200) {
                            eventSubtitleText.setTextColor(getResources().getColor(R.color.percentage_3));
                        } else if (location.getAccuracy() > 500) {
                            eventSubtitleText.setTextColor(getResources().getColor(R.color.percentage_0));
                        } else {
                            eventSubtitleText.setTextColor(getResources().getColor(R.color.percentage_1));
                        }

                        row.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                showBurstLocation(location, v);
                            }
                        });
                        // A long press opens a list of this location's burst points, so it is only
                        // offered when the burst has some.
                        if (burstCount > 0) {
                            row.setOnLongClickListener(new View.OnLongClickListener() {

                                public boolean onLongClick(View v) {
                                    return openLocationLogsOnLongClick(ti, v);
                                }
                            });
                        } else {
                            row.setOnLongClickListener(null);
                        }
                    } else if (transition != null) {
                        // Transition rows have no click actions; setting both listeners to null
                        // removes any left on the row view.
                        row.setBackgroundColor(getResources().getColor(R.color.silver));
                        row.setOnClickListener(null);
                        row.setOnLongClickListener(null);

                        eventTimeText.setText(DateUtil.timeToHHmmssString(transition.getActivityTime()));
                        eventLeftSubtitle.setText("Transition");
                        textColor = getResources().getColor(R.color.maroon);
                        eventLeftSubtitle.setTextColor(textColor);
                        eventTitleText.setText(transition.getActivityType());
                        eventSubtitleText.setVisibility(View.GONE);

                        eventDescriptionText.setVisibility(View.VISIBLE);
                        eventDescriptionText.setText(transition.getActivityTransitionType() + " (Received at: "
                                + DateUtil.timeToHHmmssString(transition.getActivityReceivedTime()) + ")");
                        // Colors the description by transition type: ENTER, EXIT, or anything
                        // else.
                        if ("ENTER".equals(transition.getActivityTransitionType())) {
                            eventDescriptionText.setTextColor(getResources().getColor(R.color.percentage_3));
                        } else if ("EXIT".equals(transition.getActivityTransitionType())) {
                            eventDescriptionText.setTextColor(getResources().getColor(R.color.percentage_0));
                        } else {
                            eventDescriptionText.setTextColor(getResources().getColor(R.color.percentage_1));
                        }
                    } else if (geofenceState != null) {
                        row.setBackgroundColor(getResources().getColor(R.color.pending_activity_bg));
                        eventTimeText.setText(DateUtil.timeToHHmmssString(geofenceState.getEntryTimeStamp()));
                        eventLeftSubtitle.setText("Geofence");
                        textColor = getResources().getColor(R.color.card_heading_text);
                        eventLeftSubtitle.setTextColor(textColor);
                        eventTitleText.setText("(" + df.format(geofenceState.getLatitude()) + ", " + df.format(geofenceState.getLongitude()) + ")");
                        eventDescriptionText.setVisibility(View.VISIBLE);
                        eventDescriptionText.setText(geofenceState.getState().toString());
                        eventSubtitleText.setVisibility(View.VISIBLE);

                        // Exited fences show entry to exit with the duration, using the same int
                        // cast as visits. Open fences show "No Exit". The distance is measured
                        // from the previous geofence only.
                        if (geofenceState.isExitedGeofenceState()) {
                            eventSubtitleText.setTextColor(getResources().getColor(R.color.percentage_3));
                            eventSubtitleText.setText(DateUtil.timeToHHmmssString(geofenceState.getEntryTimeStamp())
                                    + " - "
                                    + DateUtil.timeToHHmmssString(geofenceState.getExitTimeStamp())
                                    + " ("
                                    + DateUtil.getDurationString((int) (geofenceState.getExitTimeStamp() - geofenceState.getEntryTimeStamp()) / 1000)
                                    + ")"
                                    + formatDistanceOf(ti.getDistanceFromPrevTI(), "distance_prev_geo"));
                        } else {
                            eventSubtitleText.setText(DateUtil.timeToHHmmssString(geofenceState.getEntryTimeStamp()) + " - No Exit"
                                    + formatDistanceOf(ti.getDistanceFromPrevTI(), "distance_prev_geo"));
                        }

                        // Repeats the choice above to set the color: exited is percentage_3, still
                        // inside is percentage_0.
                        if (geofenceState.isExitedGeofenceState()) {
                            eventSubtitleText.setTextColor(getResources().getColor(R.color.percentage_3));
                        } else {
                            eventSubtitleText.setTextColor(getResources().getColor(R.color.percentage_0));
                        }

                        row.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                showGeofenceLocation(geofenceState, v);
                            }
                        });
                        row.setOnLongClickListener(null);
                    }
                }

                // The view argument is unused; the handler returns true so the long press is
                // consumed.
                private boolean openTransitionLogsOnLongClick(TransitionItem ti, View v) {
                    return openTransitionLogs(ti);
                }

                private boolean openLocationLogsOnLongClick(TransitionItem ti, View v) {
                    return openLocationLogs(ti);
                }

                // Reopens this screen's activity with the item serialized as JSON. Because
                // transition_item is set, loadTransitionItems reads the visit's attached locations
                // and transitions, and onViewReady hides the date bar.
                private boolean openTransitionLogs(TransitionItem ti) {
                    Intent transitionListIntent = new Intent(getContext(), EventLogsListActivity.class);
                    transitionListIntent.putExtra("list_type", "transition_list_type");
                    transitionListIntent.putExtra("transition_item", Gson.getInstance().toJson(ti));
                    startActivity(transitionListIntent);
                    return true;
                }

                // Reopens the screen for one location item, which loadTransitionItems expands into
                // that location's burst points.
                private boolean openLocationLogs(TransitionItem ti) {
                    Intent locationListIntent = new Intent(getContext(), EventLogsListActivity.class);
                    locationListIntent.putExtra("list_type", "location_list_type");
                    locationListIntent.putExtra("transition_item", Gson.getInstance().toJson(ti));
                    startActivity(locationListIntent);
                    return true;
                }

                private void showVisitLocation(VymoLocation visitLocation, View v) {
                    LocationUtil.openMaps(getActivity(), visitLocation);
                }

                private void showBurstLocation(VymoLocation location, View v) {
                    LocationUtil.openMaps(getActivity(), location);
                }

                // A geofence stores only coordinates, so a VymoLocation is built from them to open
                // maps.
                private void showGeofenceLocation(GeofenceStateV2 geofenceState, View v) {
                    LocationUtil.openMaps(getActivity(), new VymoLocation(geofenceState.getLatitude(), geofenceState.getLongitude()));
                }

            });
        }
    }

    /**
     * Mails the results of the loaded logs as one JSON string in the body. The subject is the list
     * title plus the chosen day.
     */
    private void emailLogs() {
        String subject = getListTitle() + " - " + DateUtil.longToMeetingString(selectedDateMillis);
        Util.sendEmail(getActivity(), "geo-logs@mail.example", Gson.getInstance().toJson(transitionLogs.getResults()), subject);
    }

    /**
     * The device info string is built on the UI thread from cached values and build fields. File
     * writing then moves to the disk executor because shareLogsAsFiles does file I/O.
     */
    private void emailLogsWithDeviceInfo() {
        String subject = getListTitle() + " - " + DateUtil.longToMeetingString(selectedDateMillis);
        final String info = getString(R.string.device_info_fmt, DataController.getCachedKeyValue(), DataController.getStrippedGoalsText(), DataController.getStrippedNameText(),
                DataController.getClientName(), Util.getAppVersion(getActivity()), android.os.Build.MODEL, android.os.Build.VERSION.RELEASE, android.os.Build.DISPLAY);
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            public void run() {
                TransitionLogFragment.this.shareLogsAsFiles(subject, info);
            }
        });
    }

    /**
     * Uses the default locale's month names with a zero-based month, so day 5 and month 0 give "5
     * January, " followed by the year in an English locale.
     */
    private String formatDate(int day, int month, int year) {
        DateFormatSymbols symbols = new DateFormatSymbols();
        String[] months = symbols.getMonths();
        return day + " " + months[month] + ", " + year;
    }

    /**
     * Adds a new line, the given label and the distance. Values up to 1000 stay in metres, and
     * larger ones become kilometres with two decimals. For example, 1000 gives "1000m" and 1500
     * gives "1.50km".
     */
    private String formatDistanceOf(long distance, String theme) {
        String distanceString = distance + "m";
        if(distance > 1000){
            DecimalFormat df = new DecimalFormat("0.00");
            double kmDistance = ((double) distance)/1000;
            distanceString = df.format(kmDistance) + "km";
        }
        return "\n" + theme + ": " + distanceString;
    }

    /**
     * Mirrors getTitle so that the email subject matches the screen title.
     */
    private String getListTitle() {
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("list_type"))) {
            String listType = getArguments().getString("list_type");
            switch (listType) {
                case "visit_list_type":
                    return getResources().getString(R.string.visits_logs);
                case "geofence_list_type":
                    return getResources().getString(R.string.geofence_state_logs);
                case "activity_transition_list_type":
                    return getResources().getString(R.string.transition_logs);
                case "location_list_type":
                    return getResources().getString(R.string.location_logs);
            }
        }
        return getResources().getString(R.string.geo_logs);
    }

    /**
     * Called through the main-thread executor so that startActivity runs on the UI thread.
     */
    private void launchIntent(Intent intent) {
        startActivity(intent);
    }

    /**
     * Runs on the disk executor. It writes each non-null per-kind list to its own JSON file, even
     * when the list is empty, and attaches each file as a content URI to a multi-file send intent.
     */
    private void shareLogsAsFiles(String subjectText, String emailText) {
        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"geo-logs@mail.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subjectText);
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailText);
        emailIntent.setType("text/plain");
        ArrayList<Uri> uris = new ArrayList<Uri>();

        File f;

        if (locations != null) {
            f = Util.createFileAndWriteToFile(VymoApplication.getAppContext(), Gson.getInstance().toJson(locations), "location_", ".json");
            // FileProvider needs an authority that matches a provider declared by the app; here it
            // is the package name plus ".provider".
            uris.add(FileProvider.getUriForFile(VymoApplication.getAppContext(), VymoApplication.getAppContext().getPackageName() + ".provider", f));
        }
        if (activityTransitions != null) {
            f = Util.createFileAndWriteToFile(VymoApplication.getAppContext(), Gson.getInstance().toJson(activityTransitions), "activity_", ".json");
            uris.add(FileProvider.getUriForFile(VymoApplication.getAppContext(), VymoApplication.getAppContext().getPackageName() + ".provider", f));
        }
        if (visits != null) {
            f = Util.createFileAndWriteToFile(VymoApplication.getAppContext(), Gson.getInstance().toJson(visits), "visit_", ".json");
            uris.add(FileProvider.getUriForFile(VymoApplication.getAppContext(), VymoApplication.getAppContext().getPackageName() + ".provider", f));
        }
        if (geofenceStates != null) {
            f = Util.createFileAndWriteToFile(VymoApplication.getAppContext(), Gson.getInstance().toJson(geofenceStates), "geofence_", ".json");
            uris.add(FileProvider.getUriForFile(VymoApplication.getAppContext(), VymoApplication.getAppContext().getPackageName() + ".provider", f));
        }
        // The intent is launched from the main-thread executor, since this method is running on a
        // background thread.
        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        final Intent finalEmailIntent = emailIntent;
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            public void run() {
                TransitionLogFragment.this.launchIntent(finalEmailIntent);
            }
        });
    }

    /**
     * Fills four lists of records, then merges them by time into TransitionItems, attaching
     * locations and transitions that fall inside a visit to that visit. The lists declared here
     * shadow the fields, so the fields change only in the list_type branch. All table reads run on
     * the calling thread.
     */
    private void loadTransitionItems() {
        ArrayList<VymoLocation> locations = new ArrayList<VymoLocation>();
        ArrayList<VymoActivityTransition> activityTransitions = new ArrayList<VymoActivityTransition>();
        ArrayList<VisitItem> visits = new ArrayList<VisitItem>();
        ArrayList<GeofenceStateV2> geofenceStates = new ArrayList<GeofenceStateV2>();

        // Detail mode: the item passed by a long press is decoded, and only its own records are
        // listed, so no table is read.
        if (getArguments() != null && TextUtils.isEmpty(getArguments().getString("transition_item")) == false) {
            TransitionItem transitionItem = Gson.getInstance().fromJson(getArguments().getString("transition_item"), TransitionItem.class);
            VymoLocation location;

            // A visit's attached locations are copied straight in. Its transitions are copied only
            // when that list is non-empty.
            if ("visit_type".equals(transitionItem.getTransitionType())) {
                locations.addAll(transitionItem.getAssociatedVymoLocations());
                if (!Util.isListEmpty(transitionItem.getAssociatedActivityTransitions())) {
                    activityTransitions.addAll(transitionItem.getAssociatedActivityTransitions());
                }
            } else if ("location_type".equals(transitionItem.getTransitionType())) {
                location = transitionItem.getLocation();

                if (location.getBurst() != null && !Util.isListEmpty(location.getBurst().getLocations())) {
                    locations.addAll(location.getBurst().getLocations());
                }
            }
        } else if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("list_type"))) {
            String listType = getArguments().getString("list_type");
            switch (listType) {
                case "transition_list_type":
                    for (LocationDbItem locPropertiesItem : LocationsTable.getInstance().getLocationsForDay(selectedDateMillis)) {
                        VymoLocation location = Gson.getInstance().fromJson(locPropertiesItem.getLocation(), VymoLocation.class);
                        // A sync status of 1 is stored in the location's silent-notification flag,
                        // which bindRow shows as SYNCED.
                        location.setFromSilentNotification(1 == locPropertiesItem.getSyncStatus());
                        locations.add(location);
                    }
                    activityTransitions = ActivityTransitionDbHelper.getInstance().getTransitionsForDay(selectedDateMillis);
                    visits = VisitTable.getInstance().getVisitItemsForDay(selectedDateMillis);
                    geofenceStates = GeofenceStateTable.getInstance().getGeofencesForDay(selectedDateMillis);
                    break;
                case "visit_list_type":
                    visits = VisitTable.getInstance().getVisitItemsForDay(selectedDateMillis);
                    break;
                case "geofence_list_type":
                    geofenceStates = GeofenceStateTable.getInstance().getGeofencesForDay(selectedDateMillis);
                    break;
                case "activity_transition_list_type":
                    activityTransitions = ActivityTransitionDbHelper.getInstance().getTransitionsForDay(selectedDateMillis);
                    break;
                case "location_list_type":
                    for (LocationDbItem locPropertiesItem : LocationsTable.getInstance().getLocationsForDay(selectedDateMillis)) {
                        VymoLocation location = Gson.getInstance().fromJson(locPropertiesItem.getLocation(), VymoLocation.class);
                        location.setFromSilentNotification(1 == locPropertiesItem.getSyncStatus());
                        locations.add(location);
                    }
                    break;
            }
            // Published to the fields so that shareLogsAsFiles writes the same lists that are
            // shown.
            this.locations = locations;
            this.visits = visits;
            this.activityTransitions = activityTransitions;
            this.geofenceStates = geofenceStates;
        }

        // Each counter is the next unread index in its list. Each pass of the loop below advances
        // at least one counter, either by attaching or by adding an item, so the loop ends once
        // every list is used up.
        int bCount = 0;
        int gCount = 0;
        int tCount = 0;
        int vCount = 0;
        // Distances are measured from the previous location or visit, and geofences are measured
        // only from the previous geofence. Transitions update neither.
        VymoLocation prevLoc = null;
        VymoLocation prevGeoLoc = null;

        // Example with locations at 10 and 30, a visit from 20 to 40 and a transition at 35.
        // Location 10 is added, then the visit, then location 30 and transition 35 are attached to
        // the visit.
        ArrayList<TransitionItem> items = new ArrayList<TransitionItem>();
        while (bCount < locations.size() || gCount < geofenceStates.size() || tCount < activityTransitions.size() || vCount < visits.size()) {
            VisitItem visitItem = null;
            VymoLocation location = null;
            VymoActivityTransition activityTransition = null;
            GeofenceStateV2 geofenceState;
            TransitionItem item;
            if (bCount < locations.size()) {
                location = locations.get(bCount);
            }

            if (vCount < visits.size()) {
                visitItem = visits.get(vCount);
            }

            if (tCount < activityTransitions.size()) {
                activityTransition = activityTransitions.get(tCount);
            }

            // While the last item is a visit, attach locations and transitions that fall inside it
            if (items.size() > 0 && (items.get(items.size() - 1)) != null && "visit_type".equals(items.get(items.size() - 1).getTransitionType())) {
                // A location or transition whose time is no later than the open visit's end is
                // attached to that visit rather than listed. This holds only while the visit is
                // the last item added.
                item = items.get(items.size() - 1);
                if (location != null && location.getTimestamp() <= item.getVisitItem().getEnd()) {
                    item.getAssociatedVymoLocations().add(location);
                    bCount++;
                    continue;
                } else if (activityTransition != null && activityTransition.getActivityTime() <= item.getVisitItem().getEnd()) {
                    item.getAssociatedActivityTransitions().add(activityTransition);
                    tCount++;
                    continue;
                }
            }

            // A geofence is listed before the next location when no locations remain or that
            // location is later than the fence entry. It can be added in the same pass as one of
            // the items below.
            geofenceState = gCount < geofenceStates.size() ? geofenceStates.get(gCount) : null;
            VymoLocation currentLocation = bCount < locations.size() ? locations.get(bCount) : null;
            if (geofenceState != null && (currentLocation == null || currentLocation.getTimestamp() > geofenceState.getEntryTimeStamp())) {
                item = new TransitionItem(geofenceState);
                VymoLocation loc = new VymoLocation(geofenceState.getLatitude(), geofenceState.getLongitude());
                int distance = Util.getDistance(loc, prevGeoLoc);
                item.setDistanceFromPrevTI(distance);
                items.add(item);
                prevGeoLoc = loc;
                gCount++;
            }

            // A location comes next if no visit is pending or it is earlier than the visit start.
            // Then it goes before the pending transition only if it is also earlier than that
            // transition; on a tie the transition goes first.
            if (location != null && (visitItem == null || location.getTimestamp() < visitItem.getStart())) {
                if (activityTransition == null || location.getTimestamp() < activityTransition.getActivityTime()) {
                    item = new TransitionItem(location);
                    int distance = Util.getDistance(location, prevLoc);
                    item.setDistanceFromPrevTI(distance);
                    items.add(item);
                    prevLoc = location;
                    bCount++;
                } else {
                    items.add(new TransitionItem(activityTransition));
                    tCount++;
                }
            } else if (visitItem != null && (activityTransition == null || visitItem.getStart() <= activityTransition.getActivityTime())) {
                item = new TransitionItem(visitItem);
                int distance = Util.getDistance(visitItem.getLocation(), prevLoc);
                item.setDistanceFromPrevTI(distance);
                items.add(item);
                prevLoc = visitItem.getLocation();
                vCount++;
            } else if (activityTransition != null) {
                items.add(new TransitionItem(activityTransition));
                tCount++;
            }
        }
        // Hands the merged list straight to onDataLoaded, which replaces the adapter.
        onDataLoaded(new TransitionLogs(items));

    }

}
