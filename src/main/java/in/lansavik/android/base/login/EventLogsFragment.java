/*
 * Shows the event log entries stored locally for one selected day, with buttons to pick the day,
 * refresh the list and share the entries by email. loadEventLogs queries the events table for
 * selectedDateMillis, maps known event codes to localized titles, skips device-status rows, and
 * builds both the Event list handed to onDataLoaded and a plain-text shareBody used by
 * startShareIntent. The selected day survives recreation via onSaveInstanceState and onViewReady,
 * and the package-level static accessors let the date picker listeners read and write it and
 * trigger a reload. Loading runs on resume, on refresh taps, after a pick and from
 * onDataLoadedHook.
 */
package in.lansavik.android.base.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;

import in.lansavik.android.base.list.BaseListFragment;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.core.models.eventlogs.Event;
import in.lansavik.android.core.models.eventlogs.EventLogs;

import app.ui.adapter.ListItemAdapter;
import app.config.DataController;
import app.database.EventsTable;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;

public class EventLogsFragment extends BaseListFragment<EventLogs> {

    private final String logTag = "ELLF";
    /**
     * Defaults to the moment the fragment is created, so today is listed until a day is picked or
     * a saved value is restored.
     */
    private long selectedDateMillis = System.currentTimeMillis();
    /**
     * Bundle key under which onSaveInstanceState stores selectedDateMillis and onViewReady reads
     * it back.
     */
    private final String dateExtraKey = "saved_selected_date_millies";
    /**
     * Text of the latest load; reset to empty at the start of every loadEventLogs call, so a day
     * without rows shares an empty body.
     */
    private String shareBody;

    // Accessors used by the date picker listeners.
    static long getSelectedDateMillis(EventLogsFragment fragment) {
        return fragment.selectedDateMillis;
    }

    static void setSelectedDateMillis(EventLogsFragment fragment, long millis) {
        fragment.selectedDateMillis = millis;
    }

    /**
     * month is zero-based, as DatePicker reports it, and is used as an index into the month names.
     */
    static String formatSelectedDate(EventLogsFragment fragment, int dayOfMonth, int month, int year) {
        return fragment.formatDate(dayOfMonth, month, year);
    }

    static void reloadEventLogs(EventLogsFragment fragment) {
        fragment.loadEventLogs();
    }

    public static EventLogsFragment newInstance() {
        return new EventLogsFragment();
    }

    @Override
    protected Class<EventLogs> getModelClass() {
        return EventLogs.class;
    }

    @Override
    protected int getTitleResId() {
        return R.string.event_logs;
    }

    @Override
    protected String getScreenKey() {
        return "event_logs_fragment";
    }

    @Override
    protected String getUrl() {
        return null;
    }

    @Override
    protected void onViewReady(View rootView, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(false);
        // Starts at now and is moved to the restored day only when a saved value exists; the same
        // instance is then handed to DatePickerClickListener.
        Calendar calendar = Calendar.getInstance();

        // Without a saved value the field keeps its current value, so a fresh fragment shows
        // today.
        if (savedInstanceState != null && savedInstanceState.containsKey(dateExtraKey)) {
            selectedDateMillis = savedInstanceState.getLong(dateExtraKey);
            calendar.setTimeInMillis(selectedDateMillis);
        }

        rootView.findViewById(R.id.event_date_layout).setVisibility(View.VISIBLE);
        TextView eventDate = (TextView) rootView.findViewById(R.id.event_date);
        ImageButton eventDatePicker = (ImageButton) rootView.findViewById(R.id.event_date_picker);
        ImageButton eventShare = (ImageButton) rootView.findViewById(R.id.event_share);
        ImageButton eventSync = (ImageButton) rootView.findViewById(R.id.event_sync);

        eventDate.setText(
                formatDate(
                        calendar.get(Calendar.DAY_OF_MONTH),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.YEAR)));
        // The listener receives this calendar and text view so the picked day can update both
        // without a lookup.
        eventDatePicker.setOnClickListener(new DatePickerClickListener(this, calendar, eventDate));
        eventShare.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for confirmation first; only OK builds the email intent, and cancel
                        // just closes the dialog.
                        new AlertDialog.Builder(getActivity())
                                .setTitle(getString(R.string.share_event_logs))
                                .setMessage(getString(R.string.event_logs_dialog_text))
                                .setPositiveButton(
                                        android.R.string.ok,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                startShareIntent();
                                            }
                                        })
                                .setNegativeButton(
                                        android.R.string.cancel,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {}
                                        })
                                .show();
                    }
                });
        eventSync.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Toast.makeText(
                                        getActivity(),
                                        getString(R.string.updating_the_list),
                                        Toast.LENGTH_SHORT)
                                .show();
                        // Re-reads the table for the current selected day, picking up events
                        // stored since the last load.
                        loadEventLogs();
                    }
                });
    }

    private void startShareIntent() {
        // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps and leaves the
        // recipient for the user to fill in.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        String subject = "Event Logs";
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        Uri uri = Uri.parse("mailto:");
        sendIntent.setData(uri);
        // Uses whatever the last loadEventLogs built, which is empty when the selected day had no
        // shareable rows.
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sendIntent, getString(R.string.chooser_title)));
    }

    private String formatDate(int dayOfMonth, int month, int year) {
        // Indexes the locale's month names with a zero-based month, so day 7 with month 0 gives "7
        // January, " followed by the year; month must be 0 to 11.
        return dayOfMonth + " " + new DateFormatSymbols().getMonths()[month] + ", " + year;
    }

    @Override
    protected boolean isCardsFromConfig() {
        return false;
    }

    @Override
    protected String getNoItemsMessage() {
        return null;
    }

    @Override
    protected void onDataLoaded(@Nullable EventLogs model) {
        // A null model leaves the current adapter in place; loadEventLogs always passes a non-null
        // model, possibly with an empty list.
        if (model != null) {
            ListItemAdapter adapter =
                    new ListItemAdapter<Event>(getActivity(), model.getResults()) {
                        @Override
                        protected int getLayoutId() {
                            return R.layout.event_log_row;
                        }

                        @Override
                        protected void bindView(View itemView, Event item) {
                            if (item != null) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(item.getDate());
                                ((TextView) itemView.findViewById(R.id.event_time))
                                        .setText(DateUtil.timeToTwelveHourString(item.getDate()));
                                TextView catView = ((TextView) itemView.findViewById(R.id.event_title));
                                // The title colour follows the event type flag: 1 and 2 each get
                                // their own colour, any other value the default one.
                                if (item.getEventTypeFlag() == 1) {
                                    catView.setTextColor(getResources().getColor(R.color.percentage_3));
                                } else if (item.getEventTypeFlag() == 2) {
                                    catView.setTextColor(getResources().getColor(R.color.percentage_1));
                                } else {
                                    catView.setTextColor(getResources().getColor(R.color.percentage_0));
                                }
                                catView.setText(item.getEventTitle());

                                TextView description =
                                        ((TextView) itemView.findViewById(R.id.event_description));
                                // Null and empty descriptions both end as empty text in the row.
                                if (item.getEventDescription() != null && !item.getEventDescription().isEmpty()) {
                                    description.setText(item.getEventDescription());
                                } else {
                                    description.setText("");
                                }
                            }
                        }
                    };
            // A new adapter is built on every load, replacing the previous list contents.
            setAdapter(adapter);
        }
    }

    @Override
    public String getAnalyticsEventName() {
        return null;
    }

    @Override
    protected boolean isSearchEnabled() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        String title = getString(getTitleResId());
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        SourceRouteUtil.addActivitySpecTitle(getTag(), title);
        // Reloads on every resume so entries written while the screen was away appear, with a
        // short toast announcing it.
        Toast.makeText(getActivity(), getString(R.string.updating_the_list), Toast.LENGTH_SHORT)
                .show();
        loadEventLogs();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Persists the selected day so onViewReady can restore it after recreation.
        outState.putLong(dateExtraKey, selectedDateMillis);
        super.onSaveInstanceState(outState);
    }

    private void loadEventLogs() {
        // Cleared first so a failed or empty query never leaves an earlier day's text to share.
        shareBody = "";
        ArrayList<Event> eventsList = new ArrayList<>();
        Cursor cursor = EventsTable.getInstance().getEventsForDate(selectedDateMillis);
        if (cursor != null) {
            // moveToFirst followed by the isAfterLast check skips the loop entirely for an empty
            // cursor.
            cursor.moveToFirst();
            StringBuilder sb = new StringBuilder();
            if (!cursor.isAfterLast()) {
                do {
                    final String userCode = cursor.getString(cursor.getColumnIndex("user_id"));
                    String eventTitle = cursor.getString(cursor.getColumnIndex("event"));
                    // Known event codes, compared case-insensitively, are replaced by localized
                    // titles; any other code is shown as stored.
                    if (eventTitle.equalsIgnoreCase("alarm_triggered_location")) {
                        eventTitle = StringUtils.getString(R.string.location_update);
                    } else if (eventTitle.equalsIgnoreCase("gps_setting")) {
                        eventTitle = StringUtils.getString(R.string.gps_setting);
                    } else if (eventTitle.equalsIgnoreCase("notification")) {
                        eventTitle = StringUtils.getString(R.string.notification);
                    } else if (eventTitle.equalsIgnoreCase("mock_location")) {
                        eventTitle = StringUtils.getString(R.string.mock_location);
                    } else if (eventTitle.equalsIgnoreCase("DEVICE_STATUS")) {
                        // continue in a do-while jumps to moveToNext, so device-status rows are
                        // left out of both the list and the share text.
                        continue;
                    }
                    final long date = cursor.getLong(cursor.getColumnIndex("date"));
                    final String eventDesc = cursor.getString(cursor.getColumnIndex("description"));
                    final int eventTypeFlag =
                            cursor.getInt(cursor.getColumnIndex("event_type_flag"));
                    // The list item carries the client name from DataController; the row's user_id
                    // appears only in the share text.
                    eventsList.add(new Event(DataController.getClientName(), date, eventTitle, eventDesc, eventTypeFlag));
                    // One line per event for the email body, with a blank line between entries.
                    sb.append(
                            "User Code : "
                                    + userCode
                                    + ", Event Time : "
                                    + DateUtil.timeToTwelveHourString(cursor.getLong(cursor.getColumnIndex("date")))
                                    + ", Event : "
                                    + eventTitle
                                    + ", Event description : "
                                    + eventDesc
                                    + "\n\n");
                } while (cursor.moveToNext());
                // Set only when the cursor had rows; if every row was skipped, sb is empty and so
                // is shareBody.
                shareBody = sb.toString();
            }
            cursor.close();
        } else {
            // A null cursor is only logged; an empty list is still delivered below so the screen
            // is cleared.
            Log.e(logTag, "No data available.");
        }
        // Called directly with the collected events, even when none were found, which replaces the
        // list shown.
        onDataLoaded(new EventLogs(eventsList));
    }

    @Override
    protected void onDataLoadedHook() {
        // Every time the base class invokes this hook, the list is rebuilt from the local table
        // for the selected day.
        loadEventLogs();
    }

    @Override
    public String getScreenName() {
        return "EventLogsList";
    }
}
