/*
 * Shows offline pending items as list rows, each with a date, name, description, status or error
 * text, and submit, delete and edit buttons. Offline config sets whether edit and delete are
 * visible, and item state or error sets whether submit is. A submit or delete tap stores its row
 * view and item in shared fields and then shows PendingConfirmDialog. The dialog calls
 * onSubmitConfirmed or onDeleteConfirmed, which read those fields, so they act on the row tapped
 * last. Delete removes the item from the manager and from the list at once. Submit checks the
 * network, marks the row busy and syncs on a background thread.
 */
package pendingitems;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.getvymo.android.R;

import app.settings.AppConfig;
import app.ui.adapter.ListItemAdapter;
import app.offline.PendingItemSyncer;
import app.pending.PendingItemManager;
import textstyle.StyleSpanRange;
import tracking.BaseFormTracker;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.geofence.GeofenceManager;
import in.lansavik.android.base.lead.UpdateLeadStateActivity;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.showmoretextview.ShowMoreTextView;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.DateUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.pending.MOPendingItem;
import in.lansavik.android.core.models.pending.PendingItem;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PendingItemAdapter extends ListItemAdapter<PendingItem> {
    public static final String TAG = "b";
    private AppCompatActivity activity;
    /**
     * Set by every submit or delete tap and overwritten by the next one; the adapter keeps only
     * one selected row at a time.
     */
    private PendingItem selectedItem;
    private View rowView;
    /**
     * When true, removing the last item finishes the hosting activity instead of leaving an empty
     * list.
     */
    private boolean finishWhenEmpty;


    /**
     * The activity is also the context given to the base adapter; getActivity casts that context
     * back, so it must be an Activity.
     */
    public PendingItemAdapter(AppCompatActivity activity, List<PendingItem> data, boolean finishWhenEmpty) {
        super(activity, data);
        this.activity = activity;
        this.finishWhenEmpty = finishWhenEmpty;
    }

    private void showDeleteDialog(View view, PendingItem item) {
        rowView =view;
        selectedItem = item;
        // The dialog gets this adapter, so its positive button reaches onDeleteConfirmed here; the
        // submit and delete dialogs share the fragment tag "ConfirmationDialog".
        PendingConfirmDialog alertDialog = PendingConfirmDialog.newDeleteInstance(context, this);
        alertDialog.show(((AppCompatActivity) getActivity()).getSupportFragmentManager(), "ConfirmationDialog");
    }

    /**
     * Sets the stored row's pending_loading view to VISIBLE, which marks the row as busy so the
     * submit tap guard in bindButtons ignores further taps; returns early when no row has been
     * stored yet.
     */
    private void hideLoading() {
        if(rowView ==null) {
            return;
        }
        rowView.findViewById(R.id.pending_loading).setVisibility(View.VISIBLE);
    }

    private void showSubmitDialog(View view,PendingItem item) {
        rowView =view;
        selectedItem = item;
        PendingConfirmDialog alertDialog = PendingConfirmDialog.newSubmitInstance(context, this);
        alertDialog.show(((AppCompatActivity) getActivity()).getSupportFragmentManager(), "ConfirmationDialog");
    }

    /**
     * The item is removed from the backing list by equals. For example, deleting the only
     * remaining item finishes the activity if finishWhenEmpty is true, and otherwise invalidates
     * the list.
     */
    private void removeItem(PendingItem item) {
        getItems().remove(item);
        if (getItems().size() > 0) {
            notifyDataSetChanged();
        } else {
            if(finishWhenEmpty) {
                getActivity().finish();
            } else {
                notifyDataSetInvalidated();
            }

        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.pending_activity_row;
    }

    /**
     * Does nothing when no row was selected; otherwise it records the tracking event, deletes the
     * item from PendingItemManager's store, and then drops it from the visible list.
     */
    public void onDeleteConfirmed() {
        if (selectedItem == null) {
            return;
        }


        BaseFormTracker.trackFormStatus("base_form_pending_item_delete_clicked", null, "pending_items_screen");
        PendingItemManager.getInstance().deleteItem(selectedItem);
        removeItem(selectedItem);
    }

    /**
     * Shows a toast and stops when there is no network; the network check is skipped entirely when
     * activity is null.
     */
    public void onSubmitConfirmed() {
        if (selectedItem == null) {
            return;
        }

        BaseFormTracker.trackFormStatus("base_form_pending_item_submit_clicked", null, "pending_items_screen");

        if (activity != null) {
            boolean isNetworkAvailable = NetworkUtil.isConnected(VymoApplication.getAppContext());

            if (!isNetworkAvailable) {
                Toast.makeText(activity, activity.getString(R.string.error_network_unavailable), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        hideLoading();
        // Copied to a local so the background thread resets this row's view even if a later tap
        // replaces the rowView field before the sync ends.
        final View loadingRow = rowView;
        // Sync runs off the main thread. Only on success are data and geofences refreshed. Nothing
        // here removes the row; on failure the loading view is reset so the row can be retried.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Blocking call on the worker thread; it reads the selectedItem field when
                        // the thread runs, not when the dialog was confirmed.
                        boolean isSuccess = PendingItemSyncer.getInstance().sync(selectedItem);
                        if(isSuccess) {
                            Util.refreshData(VymoApplication.getAppContext(), null, 0L);
                            GeofenceManager.getInstance().forceRefreshGeofences();
                        } else if (loadingRow != null) {
                            // Views may only be touched on the UI thread, hence post; setting GONE
                            // lets the submit guard accept taps on this row again.
                            loadingRow.post(() -> loadingRow.findViewById(R.id.pending_loading).setVisibility(View.GONE));
                        }

                    }
                }
        ).start();
    }

    public Activity getActivity() {
        return (Activity) context;
    }


    @Override
    public void bindView(final View view, final PendingItem item) {
        LinearLayout meetingDate = (LinearLayout) view.findViewById(R.id.pending_date_container);
        TextView txtMeetingDate = (TextView)meetingDate.findViewById(R.id.txt_meeting_date);
        TextView txtMeetingMonth = (TextView)meetingDate.findViewById(R.id.txt_meeting_month);



        txtMeetingDate.setText(DateUtil.dayOfMonth(item.getDateMillis()));

        txtMeetingMonth.setText(DateUtil.monthOfYear(item.getDateMillis()));


        final ImageButton submitButton = view.findViewById(R.id.submit);
        final ImageButton deleteButton = view.findViewById(R.id.delete);
        final ImageButton editButton = view.findViewById(R.id.edit);

        boolean isEditAllowed = AppConfig.getOfflineConfig().isEditAllowed();

        editButton.setVisibility(isEditAllowed ? View.VISIBLE : View.GONE);

        boolean isDeleteAllowed = AppConfig.getOfflineConfig().isDeleteAllowed();

        deleteButton.setVisibility(isDeleteAllowed ? View.VISIBLE : View.GONE);

        TextView txtFirstLine = (TextView) view.findViewById(R.id.pending_txt_first_line);
        txtFirstLine.setText(item.getName());
        TextView txtSecondLine = (TextView) view.findViewById(R.id.pending_txt_second_line);
        txtSecondLine.setText(item.getDescription());

        bindButtons(view, item, submitButton, deleteButton, editButton);
        bindStatus(view, item, submitButton);
    }


    /**
     * Listeners capture this bind's row and item, and every bind replaces them. Only submit checks
     * the loading view; delete and edit act even while a sync is running.
     */
    protected void bindButtons(final View rowView, final PendingItem item, ImageButton submitButton, ImageButton deleteButton, ImageButton editButton) {
        submitButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ignore taps while a sync for this row is already in progress
                        if(rowView.findViewById(R.id.pending_loading).getVisibility() != View.VISIBLE){
                            showSubmitDialog(rowView, item);
                        }
                    }
                }

        );

        deleteButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog(rowView, item);
                    }
                }
        );

        editButton.setOnClickListener((view -> openUpdateLead(rowView,item)));
    }

    /**
     * Acts only on MOPendingItem entries. The body must be JSON with "inputs", and a missing key
     * or bad JSON throws JSONException, which is caught and logged. Without "code" it just logs;
     * with it, it opens UpdateLeadStateActivity with code, inputs, the next state and the item id.
     */
    public void openUpdateLead(View rowView, PendingItem item) {
        if(item instanceof MOPendingItem){
            MOPendingItem moPendingItem = (MOPendingItem)item;
            try {
                JSONObject object = new JSONObject(item.getBody());
                String inputs =object.getString("inputs");
                if(object.has("code")) {
                    String code = object.getString("code");
                    activity.startActivity(UpdateLeadStateActivity.createPendingUpdateIntent(activity, code, inputs, moPendingItem.getNextState(), item.getId()));
                    activity.overridePendingTransition(R.anim.enter_from_bottom, R.anim.hold_bottom);
                }else{
                    Log.d(TAG, "code is not present");
                }
            } catch (JSONException e) {
                CommonUtils.INSTANCE.printStackTraceInfo(e,getClass());
            }
        }
    }

    /**
     * Has two layouts. With an error message, it shows the expandable error line and icon, hides
     * the status line and keeps submit visible. Without one, it shows a status line chosen by the
     * item's state.
     */
    protected void bindStatus(View rowView, PendingItem item, ImageButton submitButton) {
        CustomTextView status = (CustomTextView) rowView.findViewById(R.id.pending_txt_third_line);
        ShowMoreTextView txtSecondLine = (ShowMoreTextView) rowView.findViewById(R.id.pending_txt_fourth_line);
        AppCompatImageView errorDrawable = rowView.findViewById(R.id.error_drawable);
        if (!TextUtils.isEmpty(item.getErrorMessage())) {
            StyleSpanRange[] ranges = new StyleSpanRange[1];
            String failedPrefix = activity.getString(R.string.sync_failed_due_to);
            // The bold span runs from the prefix length to the full length; for example, a
            // 10-character prefix with a 5-character error gives the range 10 to 15.
            String s = failedPrefix + item.getErrorMessage();
            // Collapsed to 3 lines, with the red show-more and show-less control placed on its own
            // line after a newline.
            txtSecondLine.setCollapse(true);
            txtSecondLine.setSeperator("\n");
            txtSecondLine.setShouldPutShowButtonInNextLine(true);
            txtSecondLine.setShowMoreColor(activity.getColor(R.color.vymo_red_enabled));
            txtSecondLine.setShowLessTextColor(activity.getColor(R.color.vymo_red_enabled));
            txtSecondLine.setShowingLine(3);
            // bold the error message after the prefix
            ranges[0] =new StyleSpanRange(new StyleSpan(Typeface.BOLD),failedPrefix.length(),s.length());
            txtSecondLine.setTextStyle(ranges);


            submitButton.setVisibility(View.VISIBLE);
            status.setVisibility(View.GONE);
            txtSecondLine.setVisibility(View.VISIBLE);
            errorDrawable.setVisibility(View.VISIBLE);
            txtSecondLine.setText(s);

        } else {
            status.setVisibility(View.VISIBLE);
            txtSecondLine.setVisibility(View.GONE);
            errorDrawable.setVisibility(View.GONE);

            String statusMessage = null;

            // FAILED_RETRYING and REJECTED keep submit visible, while ATTEMPT_EXCEEDED and
            // COMPLETED hide it. Any other state shows the generic pending text with submit
            // visible.
            if (item.getState() == PendingItem.ITEM_STATE.SYNC_FAILED_RETRYING) {
                statusMessage = activity.getString(R.string.pending_status_failed_retry);
                submitButton.setVisibility(View.VISIBLE);
            } else if (item.getState() == PendingItem.ITEM_STATE.SYNC_REJECTED) {
                statusMessage = activity.getString(R.string.pending_status_rejected);
                submitButton.setVisibility(View.VISIBLE);
            } else if (item.getState() == PendingItem.ITEM_STATE.SYNC_ATTEMPT_EXCEEDED) {
                statusMessage = activity.getString(R.string.pending_status_retry_exceeded);
                submitButton.setVisibility(View.GONE);
            } else if (item.getState() == PendingItem.ITEM_STATE.SYNC_COMPLETED) {
                statusMessage = activity.getString(R.string.pending_status_success);
                submitButton.setVisibility(View.GONE);
            } else {
                statusMessage = activity.getString(R.string.pending_status_pending);
                submitButton.setVisibility(View.VISIBLE);
            }

            status.setText(statusMessage);
        }
    }

}
