/*
 * Lists pending attendance entries for approval one date at a time and sends approve or decline
 * decisions. loadPending fetches the pending list, and groupByDate buckets the entries into
 * itemsByDate keyed by each entry's millisecond time, with the distinct keys collected in dates.
 * Those keys are sorted ascending and index starts at the latest one. Previous and next clicks
 * move index and repaint through updateButtons and showDate. The select-all box and the accept
 * button act only on the entries of the date on screen. Bulk acceptance and per-row decisions from
 * the adapter both go through submitApproval, and its success dialog reloads the pending list when
 * OK is pressed.
 */
package app.participants;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.attendance.AcceptDeclineAttendanceRequest;
import in.lansavik.android.core.models.attendance.AcceptDeclineAttendanceRequestObj;
import in.lansavik.android.core.models.attendance.ApproveDeclineResponse;
import in.lansavik.android.core.models.attendance.PendingAttendanceList;
import in.lansavik.android.core.models.attendance.PendingAttendanceObj;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import callbacks.TaskCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click handler for the navigation rows and the accept button, and receives per-entry
 * decisions from the adapter as a ready-made request body plus a status string.
 */
public class ApproveAttendanceFragment extends Fragment implements View.OnClickListener, AttendanceAdapter.AttendanceDecisionListener {
    private TextView previousText;
    private TextView nextText;
    private ImageView previousIcon, nextIcon;
    private View navLayout;
    private TextView errorText;
    private CachedJsonHttpTask<PendingAttendanceList> httpTask;
    private CachedJsonHttpTask<ApproveDeclineResponse> approvalTask;
    private AttendanceAdapter adapter;
    private RecyclerView recyclerView;
    private TextView dateLabel;

    private AlertDialog dialog;
    private View selectAllLayout;
    private CheckBox selectAllCheckBox;
    private Button acceptAllButton;

    /**
     * Keys come from Date.getTime(), so entries are grouped by exact millisecond and not by
     * calendar day; each value list holds the entries in server order.
     */
    private Map<Long, List<PendingAttendanceObj>> itemsByDate = new HashMap<>();
    /**
     * Holds each key of itemsByDate once and is sorted ascending after a load; index is a position
     * in this list.
     */
    private ArrayList<Long> dates = new ArrayList<>();
    /**
     * Kept between 0 and dates.size() - 1 by the bounds checks in onClick; set to the last
     * position after each successful load.
     */
    private int index;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the fragment manager attaches the returned root itself.
        return inflater.inflate(R.layout.approve_attendance, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        navLayout = view.findViewById(R.id.next_previous);

        LinearLayout nextLinearLayout = (LinearLayout) view.findViewById(R.id.load_next_ll);
        nextIcon = (ImageView) view.findViewById(R.id.load_next);
        nextText = (TextView) view.findViewById(R.id.next_tv);
        // The whole row is clickable, not just the icon; onClick tells next, previous and accept
        // apart by view id.
        nextLinearLayout.setOnClickListener(this);


        LinearLayout previousLinearLayout = (LinearLayout) view.findViewById(R.id.load_previous_ll);
        previousIcon = (ImageView) view.findViewById(R.id.load_previous);
        previousText = (TextView) view.findViewById(R.id.previous_tv);
        previousLinearLayout.setOnClickListener(this);

        errorText = (TextView) view.findViewById(R.id.error);

        selectAllLayout = view.findViewById(R.id.select_all_rl);
        selectAllCheckBox = (CheckBox) view.findViewById(R.id.select_all_cb);

        // Only the user's tap selects or clears the date's entries; the setChecked calls in
        // updateSelectAllState change the box alone.
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAll(selectAllCheckBox.isChecked());
            }
        });
        acceptAllButton = (Button) view.findViewById(R.id.accept_all_btn);
        acceptAllButton.setOnClickListener(this);

        dateLabel = (TextView) view.findViewById(R.id.page_count);
        // The fragment is passed in as the decision listener, so row-level approve or decline ends
        // in onAttendanceDecision.
        adapter = new AttendanceAdapter(getActivity(), this);
        recyclerView = (RecyclerView) view.findViewById(R.id.approve_attendance_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(divider);
        // Runs last so that every view field is bound before the task callback can touch it.
        loadPending();
    }

    /**
     * Builds one request entry per selected item of the shown date, always with status "approved",
     * the date as Date.toString() and the item's mark flag. If the date has entries but none is
     * selected, a toast asks for a selection and nothing is sent; if the date has no entries,
     * nothing happens.
     */
    private void acceptSelected() {

        List<PendingAttendanceObj> curItems = itemsByDate.get(dates.get(index));

        if (!Util.isListEmpty(curItems)) {

            AcceptDeclineAttendanceRequest body = new AcceptDeclineAttendanceRequest();
            for (PendingAttendanceObj pendingObj : curItems) {
                if (pendingObj.isSelected()) {
                    AcceptDeclineAttendanceRequestObj reqObj = new AcceptDeclineAttendanceRequestObj();
                    reqObj.setUser(pendingObj.getCode());
                    reqObj.setDate(pendingObj.getDate().toString());
                    reqObj.setMark(pendingObj.isMark());
                    reqObj.setStatus("approved");
                    body.getAttendanceInputs().add(reqObj);
                }
            }
            if (!Util.isListEmpty(body.getAttendanceInputs())) {
                VymoProgressDialog.show(getActivity(), StringUtils.getString(R.string.agreement_loading), false);
                // The success dialog title is the attendance string followed by " approved".
                submitApproval(Gson.getInstance().toJson(body), StringUtils.getString(R.string.attendance) + " approved");

            } else {
                Toast.makeText(getActivity(), R.string.select_one_or_more, Toast.LENGTH_LONG).show();
            }
        }
    }



    /**
     * The callbacks of the list and approval tasks are cleared before cancelling so that a late
     * response cannot reach views of a destroyed fragment. Destroying the fragment also finishes
     * its host activity.
     */
    @Override
    public void onDestroy() {
        if (httpTask != null) {
            httpTask.setCallback(null);
            httpTask.cancel();
        }
        if (approvalTask != null) {
            approvalTask.setCallback(null);
            approvalTask.cancel();
        }

        super.onDestroy();
        getActivity().finish();
    }

    /**
     * Sends a GET to the pending-attendance URL. An error string in the response opens an error
     * dialog without reloading. An empty or null result hides the list and navigation and shows
     * the no-pending text. Otherwise the entries are regrouped and the latest date is shown.
     */
    private void loadPending() {
        final Activity activity = getActivity();
        TaskCallback<PendingAttendanceList>
                taskCallback = new TaskCallback<PendingAttendanceList>() {
            @Override
            public void onSuccess(PendingAttendanceList approveDeclineResponse) {
                VymoProgressDialog.hide();
                if (!TextUtils.isEmpty(approveDeclineResponse.getError())) {
                    showResultMessage(getString(R.string.unable_to_process), approveDeclineResponse.getError(), false);
                } else if (approveDeclineResponse.getResults() == null || approveDeclineResponse.getResults().size() == 0) {
                    hideAll();
                    showErrorText(getString(R.string.no_pending_approval));
                } else {
                    groupByDate(approveDeclineResponse.getResults());
                    // The keys are epoch milliseconds, so ascending order is oldest first; for
                    // keys [t3, t1, t2] the sort gives [t1, t2, t3], index becomes 2, next is
                    // painted disabled and previous enabled.
                    Collections.sort(dates);
                    index = dates.size() - 1;
                    // Non-empty results always produce at least one key, so this guard holds
                    // whenever this branch runs.
                    if (!Util.isListEmpty(dates)) {
                        recyclerView.setVisibility(View.VISIBLE);
                        nextText.setVisibility(View.VISIBLE);
                        previousText.setVisibility(View.VISIBLE);
                        updateButtons();
                        showDate(index);
                    }
                }
            }

            // Left empty because onSuccess and onFailure already hide the progress dialog.
            @Override
            public void onTaskEnd() {
            }

            @Override
            public Context getActivity() {
                return activity;
            }

            // A failed request is shown the same way as an empty list: views hidden and the
            // no-pending text displayed.
            @Override
            public void onFailure(String error) {
                VymoProgressDialog.hide();
                hideAll();
                showErrorText(getString(R.string.no_pending_approval));
            }
        };
        String approveDeclineUrl = BaseUrls.getAttendancePendingUrl();
        // Stored in a field so that onDestroy can clear its callback and cancel it.
        httpTask = new CachedJsonHttpTask(PendingAttendanceList.class, taskCallback,
                JsonHttpTask.Method.GET, approveDeclineUrl, null);
        httpTask.execute();
        // Shown after execute; each callback path hides it.
        VymoProgressDialog.show(this.getActivity(), getString(R.string.agreement_loading), false);
    }

    /**
     * Hides navigation, select-all and the list and empties the adapter; callers show the error
     * text separately.
     */
    private void hideAll() {
        navLayout.setVisibility(View.GONE);
        selectAllLayout.setVisibility(View.GONE);
        clearAdapter();
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * SRC_ATOP paints the color only over the drawable's opaque pixels, keeping its shape; the
     * drawable passed in is changed in place and also returned.
     */
    private static Drawable tintDrawable(Drawable drawable, int color) {
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        return drawable;
    }

    /**
     * Sets the selection flag on every entry of the shown date, then showDate rebinds the adapter
     * so the rows and the select-all box reflect the change.
     */
    private void selectAll(boolean select) {
        List<PendingAttendanceObj> curItems = itemsByDate.get(dates.get(index));
        if (!Util.isListEmpty(curItems)) {
            for (PendingAttendanceObj pendingObj : curItems) {
                pendingObj.setSelected(select);
            }
        }
        showDate(index);
    }

    private void showErrorText(String message) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(message);
    }

    /**
     * With hardReload true, shows the accepted icon and makes OK reload the pending list, so
     * handled entries drop out. With false, shows the error icon tinted red and OK only dismisses.
     * The dialog field always points to the latest dialog, and OK dismisses whichever dialog that
     * is.
     */
    private void showResultMessage(String title, String message, final boolean hardReload) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.attendance_response_dialog, null);
        ImageView titleImage = (ImageView) view.findViewById(R.id.attendance_dialog_icon);
        TextView titleTv = (CustomTextView) view.findViewById(R.id.attendance_dialog_title_tv);
        TextView messageTv = (CustomTextView) view.findViewById(R.id.attendance_dialog_message_tv);
        Button okBtn = (Button) view.findViewById(R.id.attendance_dialog_ok_btn);

        if (hardReload) {
            titleImage.setImageResource(R.drawable.accepted);
            titleTv.setText(title);
            messageTv.setText(message);
        } else {
            titleImage.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.error));
            tintDrawable(titleImage.getDrawable(), ContextCompat.getColor(getActivity(), R.color.vymo_error_e44d2d));

            titleTv.setText(title);
            messageTv.setText(message);
        }

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                    if (hardReload)
                        loadPending();
                }
            }
        });
        builder.setView(view);
        dialog = builder.create();
        // Touches outside and back presses cannot close the dialog, so OK is its only exit and the
        // reload always runs after a success.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * POSTs the given JSON body to the approve/decline URL. An error string in the response opens
     * an error dialog. Otherwise the caller's title and the server message are shown with reload.
     * onTaskEnd hides the progress dialog as well as each result path.
     */
    private void submitApproval(String requestBody, final String successTitle) {
        String approveDeclineUrl = BaseUrls.getApproveDeclineApi();
        final Activity activity = getActivity();
        VymoProgressDialog.show(getActivity(), StringUtils.getString(R.string.agreement_loading), false);

        TaskCallback<ApproveDeclineResponse> taskCallback = new TaskCallback<ApproveDeclineResponse>() {
            @Override
            public void onSuccess(ApproveDeclineResponse approveDeclineResponse) {
                VymoProgressDialog.hide();
                if (!TextUtils.isEmpty(approveDeclineResponse.getError())) {
                    showResultMessage(getString(R.string.unable_to_process), approveDeclineResponse.getError(), false);
                } else {
                    showResultMessage(successTitle, approveDeclineResponse.getMessage(), true);
                }
            }

            @Override
            public void onTaskEnd() {
                VymoProgressDialog.hide();
            }

            @Override
            public Context getActivity() {
                return activity;
            }

            @Override
            public void onFailure(String error) {
                VymoProgressDialog.hide();
                showResultMessage(getString(R.string.unable_to_process), error, false);
            }
        };
        // Kept in a field, so onDestroy cancels it and clears its callback.
        approvalTask = new CachedJsonHttpTask(ApproveDeclineResponse.class, taskCallback, JsonHttpTask.Method.POST, approveDeclineUrl, requestBody);
        approvalTask.execute();
    }

    /**
     * Sets an empty list rather than null, so the adapter always has a list to bind.
     */
    private void clearAdapter() {
        adapter.setItems(new ArrayList<PendingAttendanceObj>());
    }

    // Groups the pending entries by their date and records each distinct date.
    private void groupByDate(List<PendingAttendanceObj> approveDeclineObjList) {
        itemsByDate.clear();
        dates.clear();
        for (PendingAttendanceObj approveDeclineObj : approveDeclineObjList) {
            // The first entry with a given key creates its list and appends the key to dates;
            // later ones only join the list. For entries at times A, B, A the result is {A: [e1,
            // e3], B: [e2]} with dates [A, B].
            Long reqId = approveDeclineObj.getDate().getTime();
            if (itemsByDate.get(reqId) == null) {
                dates.add(approveDeclineObj.getDate().getTime());
                List<PendingAttendanceObj> list = new ArrayList<>();
                list.add(approveDeclineObj);
                itemsByDate.put(reqId, list);
            } else {
                itemsByDate.get(reqId).add(approveDeclineObj);
            }
        }
    }


    /**
     * Binds the date's entries, labels the page with the "date" format, or with
     * "date_in_curr_year" when DateUtil.isSameYear reports true for that key, then syncs the
     * select-all box.
     */
    private void showDate(int index) {
        adapter.setItems(itemsByDate.get(dates.get(index)));
        String textToShow = DateUtil.getDateByCategory("date", dates.get(index));
        if (DateUtil.isSameYear(dates.get(index))) {
            textToShow = DateUtil.getDateByCategory("date_in_curr_year", dates.get(index));
        }
        dateLabel.setText(textToShow);
        updateSelectAllState(index);
    }

    /**
     * Painted disabled at the last position. With an empty dates list, size - 1 is -1, so index 0
     * also counts as last here.
     */
    private void updateNextButton() {
        if (this.index >= this.dates.size() - 1) {
            nextText.setTextColor(UiUtil.getColor(R.color.vymo_disabled));
            UiUtil.paintImageDrawable(nextIcon.getDrawable(), R.color.vymo_disabled);
        } else {
            nextText.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
            UiUtil.paintImageInBrandedColor(nextIcon.getDrawable());
        }
    }

    /**
     * Only recolors text and icons; whether a click moves is decided in onClick.
     */
    private void updateButtons() {
        updateNextButton();
        updatePreviousButton();
    }

    /**
     * Only position 0 is painted disabled.
     */
    private void updatePreviousButton() {
        if (index == 0) {

            previousText.setTextColor(UiUtil.getColor(R.color.vymo_disabled));
            UiUtil.paintImageDrawable(previousIcon.getDrawable(), R.color.vymo_disabled);
        } else {

            previousText.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
            UiUtil.paintImageInBrandedColor(previousIcon.getDrawable());

        }
    }

    // The select-all box is checked only when the date has entries and all of them are selected.
    private void updateSelectAllState(int index) {
        List<PendingAttendanceObj> curList = itemsByDate.get(dates.get(index));
        boolean allSelected = true;
        if (!Util.isListEmpty(curList)) {
            for (PendingAttendanceObj pendingObj : curList) {
                if (!pendingObj.isSelected()) {
                    allSelected = false;
                    break;
                }
            }
        } else {
            allSelected = false;
        }
        if (allSelected) {
            selectAllCheckBox.setChecked(true);
        } else {
            selectAllCheckBox.setChecked(false);
        }
    }

    /**
     * At either end the click does nothing, which matches the disabled coloring; each move
     * recolors both buttons before showing the new date.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.load_next_ll) {
            if (this.index < this.dates.size() - 1) {
                index++;
                updateButtons();
                showDate(index);
            }
        } else if (view.getId() == R.id.load_previous_ll) {
            if (this.index > 0) {
                index--;
                updateButtons();
                showDate(index);
            }
        } else if(view.getId() == R.id.accept_all_btn) {
            acceptSelected();
        }
    }

    /**
     * The adapter supplies the serialized body. The title says approved when status equals
     * "approved" in any letter case, and declined for any other value, including null.
     */
    @Override
    public void onAttendanceDecision(String body, String status) {
        submitApproval(body, getString(R.string.attendance) + " " + getString("approved".equalsIgnoreCase(status) ? R.string.approved : R.string.declined));
    }
}
