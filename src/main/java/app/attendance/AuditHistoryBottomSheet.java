/*
 * Shows, in a bottom sheet, one participant's attendance outcome and the history of attendance
 * attempts for a calendar item. show() stores the host activity in a static field and opens the
 * sheet only from CalendarItemDetailsActivity. The participant, calendar item and user name arrive
 * as arguments, and onCreateView parses the first two from JSON. onViewCreated then POSTs the
 * activity and attendee codes to the attendance-history endpoint. renderAuditHistory fills the
 * status line, a proximity or duration description and an AuditHistoryAdapter list, or fallback
 * texts when the call fails or returns an error.
 */
package app.attendance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import app.detect.negativecta.DetectVisitHelper;
import callbacks.TaskCallback;

import in.lansavik.android.base.calendar.CalendarItemDetailsActivity;
import in.lansavik.android.base.common.ChipsListener;
import in.lansavik.android.base.common.FilterBottomSheet;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.calendar.CalendarItem;
import in.lansavik.android.core.models.calendar.Participants;
import in.lansavik.android.core.models.checkIn.AuditHistoryResponse;
import in.lansavik.android.core.models.checkIn.History;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuditHistoryBottomSheet extends FilterBottomSheet {
    /**
     * Static, so it is shared by every instance and outlives any one sheet. Only show() sets it;
     * it supplies the request callback's context and the list's layout manager and adapter.
     */
    private static AppCompatActivity hostActivity = null;
    private View rootView;
    private RecyclerView historyRecyclerView;
    private CustomTextView attendanceStatusView;
    private CustomTextView attendanceDescriptionView;
    private TextView noHistoryView;
    /**
     * Parsed in onCreateView and dereferenced by the request and render steps, so the participant
     * and calendar_item arguments must be present.
     */
    private Participants participant;
    /**
     * Header title; stays null when the arguments carry no user_name key.
     */
    private String userName;
    private CalendarItem calendarItem;

    /**
     * Set only through the one-argument constructor, which show() reaches with the
     * CalendarItemDetailsActivity; the no-argument constructor leaves it null.
     */
    protected ChipsListener parentListener;

    public AuditHistoryBottomSheet() {
    }

    public AuditHistoryBottomSheet(ChipsListener chipsListener) {
        this.parentListener = chipsListener;
    }

    /**
     * Builds a JSON body holding the calendar item's code as activity_code and the given code as
     * attendee_code, then starts a POST to the attendance-history URL. The result arrives through
     * callback, and calendarItem must already be parsed.
     */
    private void fetchAttendanceHistory(String participantCode, final TaskCallback<AuditHistoryResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("activity_code", calendarItem.getCode());
        params.put("attendee_code", participantCode);
        CachedJsonHttpTask<AuditHistoryResponse> auditHistoryTask =
                new CachedJsonHttpTask<AuditHistoryResponse>(
                        AuditHistoryResponse.class,
                        callback,
                        JsonHttpTask.Method.POST,
                       BaseUrls.getAttendanceHistory(),
                        Gson.getInstance().toJson(params));
        auditHistoryTask.start();
    }

    private void loadAttendanceHistory() {

        // A response with a non-empty error string is routed to onFailure, which renders the null
        // state, so server errors and transport failures look the same to the user.
        fetchAttendanceHistory(participant.getCode(), new TaskCallback<AuditHistoryResponse>() {
            @Override
            public void onTaskEnd() {
                // Hides the shared progress dialog once the task ends, whatever the outcome.
                VymoProgressDialog.hide();
            }

            @Override
            public void onSuccess(AuditHistoryResponse auditHistoryResponse) {
                if (!TextUtils.isEmpty(auditHistoryResponse.getError())) {
                    onFailure(auditHistoryResponse.getError());
                } else {
                    renderAuditHistory(auditHistoryResponse);
                }
            }

            @Override
            public void onFailure(String s) {
                renderAuditHistory(null);
            }

            @Override
            public Context getActivity() {
                // The request's context comes from the static host activity, not from this
                // fragment.
                return getHostActivity();
            }
        });
    }

    private static AppCompatActivity getHostActivity() {
        return hostActivity;
    }


    private void renderAuditHistory(AuditHistoryResponse auditHistoryResponse) {
        // A sheet dismissed before the answer came has no context left to show it in.
        if (!isAdded()) {
            return;
        }
        // Example: attended non-null, final status "SUCCESS" and source "ms_teams" give the
        // present text and icon, plus the Teams label and formatted duration. When attended is
        // null, the sheet shows "not set" and ignores the final status.
        if (null != auditHistoryResponse) {
            History finalStatus = auditHistoryResponse.getFinalStatus();
            if (participant.getAttended() != null) {
                // A non-null status other than failed or success leaves attendanceStatusView
                // unchanged; only a null status falls back to "not set".
                if (finalStatus.getStatus() != null) {
                    if (finalStatus.getStatus().equalsIgnoreCase("failed")) {
                        attendanceStatusView.setVisibility(View.VISIBLE);
                        attendanceStatusView.setText(R.string.attendance_marked_absent);
                        attendanceStatusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_in_marked_absent, 0, 0, 0);
                    }
                    else if (finalStatus.getStatus().equalsIgnoreCase("success")) {
                        attendanceStatusView.setVisibility(View.VISIBLE);
                        attendanceStatusView.setText(R.string.attendance_marked_present);
                        attendanceStatusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_in_marked_present, 0, 0, 0);

                    }
                } else {
                    attendanceStatusView.setVisibility(View.VISIBLE);
                    attendanceStatusView.setText(R.string.attendance_not_set);
                    attendanceStatusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_in_status_not_available, 0, 0, 0);
                }
                // The description is filled only for the CHECK_IN and ms_teams sources; other
                // sources leave it as inflated.
                if (finalStatus.getSource() != null) {
                    if (finalStatus.getSource().equalsIgnoreCase("CHECK_IN")) {
                        attendanceDescriptionView.setVisibility(View.VISIBLE);
                        attendanceDescriptionView.setText(getString(R.string.check_in_proximity_status) + CheckInManager.formatProximity(finalStatus.getProximity()));
                    }
                    else if (finalStatus.getSource().equalsIgnoreCase("ms_teams")) {
                        attendanceDescriptionView.setVisibility(View.VISIBLE);
                        attendanceDescriptionView.setText(getString(R.string.ms_teams_proximity_status) + DetectVisitHelper.formatDuration(finalStatus.getDuration()));
                    }
                }

            } else {
                attendanceStatusView.setVisibility(View.VISIBLE);
                attendanceStatusView.setText(R.string.attendance_not_set);
                attendanceStatusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_in_status_not_available, 0, 0, 0);
            }

            // The history list must be non-null; an empty list swaps the RecyclerView for the
            // no-history message.
            List<History> allHistoryList = auditHistoryResponse.getHistory();

            if (!allHistoryList.isEmpty()) {
                historyRecyclerView.setNestedScrollingEnabled(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false);
                historyRecyclerView.setLayoutManager(layoutManager);
                historyRecyclerView.setItemAnimator(new DefaultItemAnimator());
                AuditHistoryAdapter auditHistoryAdapter = new AuditHistoryAdapter(hostActivity, getContext(), allHistoryList);
                historyRecyclerView.setAdapter(auditHistoryAdapter);
                historyRecyclerView.setVisibility(View.VISIBLE);
            } else {
                historyRecyclerView.setVisibility(View.GONE);
                noHistoryView.setVisibility(View.VISIBLE);
                noHistoryView.setText(getString(R.string.no_attendance_history_available));
            }
        } else {
            // The null (failure) path shows "not set" with the connection-timeout text and leaves
            // the list as inflated.
            attendanceStatusView.setVisibility(View.VISIBLE);
            attendanceStatusView.setText(R.string.attendance_not_set);
            attendanceStatusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_in_status_not_available, 0, 0, 0);
            noHistoryView.setVisibility(View.VISIBLE);
            noHistoryView.setText(getString(R.string.connection_timeout_err));
        }
    }

    /**
     * Arguments go through setArguments so the framework can hand them back when it recreates the
     * fragment.
     */
    public static AuditHistoryBottomSheet newInstance(Bundle args, ChipsListener listener) {
        AuditHistoryBottomSheet auditHistoryBottomSheet = new AuditHistoryBottomSheet(listener);
        auditHistoryBottomSheet.setArguments(args);
        return auditHistoryBottomSheet;
    }

    /**
     * Updates the static host even when no sheet is shown: any activity other than
     * CalendarItemDetailsActivity yields no listener and no sheet. The sheet is added under the
     * tag AHBS and is cancelable.
     */
    public static void show(AppCompatActivity activity, Bundle args) {
        AuditHistoryBottomSheet.hostActivity = activity;
        ChipsListener listener = null;
        if (hostActivity instanceof CalendarItemDetailsActivity) {
            listener = (CalendarItemDetailsActivity) activity;
        }

        if (listener != null) {
            DialogFragment fragment = newInstance(args, listener);
            fragment.setCancelable(true);
            fragment.show(activity.getSupportFragmentManager(), "AHBS");
        }
    }

    @Override
    protected String getHeaderTitle() {
        // May be null if no user_name argument was given.
        return userName;
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views and arguments must both be ready here, because onViewCreated starts the request
        // straight afterwards.
        rootView = inflater.inflate(R.layout.audit_history_bottom_sheet, container, false);


        attendanceStatusView = rootView.findViewById(R.id.attendanceStatus);
        attendanceDescriptionView = rootView.findViewById(R.id.attendanceDescription);
        noHistoryView = rootView.findViewById(R.id.no_history);
        historyRecyclerView = rootView.findViewById(R.id.historyRecyclerView);

        if (getArguments() != null) {
            if (getArguments().containsKey("participant")) {
                String participantJSON = getArguments().getString("participant");
                participant = Gson.getInstance().fromJson(participantJSON, Participants.class);
            }
            if (getArguments().containsKey("calendar_item")) {
                String calendarItemJSON = getArguments().getString("calendar_item");
                calendarItem = Gson.getInstance().fromJson(calendarItemJSON, CalendarItem.class);
            }
            if (getArguments().containsKey("user_name")) {
                // Because containsKey was checked first, the default applies only when the key
                // maps to null.
                userName = getArguments().getString("user_name", "User name");
            }
        }
        // On recreation, saved state overrides participant and calendar item (a key missing from it
        // keeps the argument value), and userName is read again from the arguments.
        if (savedInstanceState != null) {
            String participantJSON = savedInstanceState.getString("participant", getArguments().getString("participant"));
            participant = Gson.getInstance().fromJson(participantJSON, Participants.class);
            userName = getArguments().getString("user_name", "Actions");
            String calendarItemJSON = savedInstanceState.getString("calendar_item", getArguments().getString("calendar_item"));
            calendarItem = Gson.getInstance().fromJson(calendarItemJSON, CalendarItem.class);
        }
        return rootView;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the views and parsed arguments are in place when the
        // response is rendered.
        loadAttendanceHistory();
    }

}
