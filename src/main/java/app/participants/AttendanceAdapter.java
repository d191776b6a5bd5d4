package app.participants;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.attendance.AcceptDeclineAttendanceRequest;
import in.lansavik.android.core.models.attendance.AcceptDeclineAttendanceRequestObj;
import in.lansavik.android.core.models.attendance.PendingAttendanceObj;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists pending attendance rows. Approve and reject become a JSON request handed to the listener
 * with its status.
 */
public class AttendanceAdapter extends RecyclerView.Adapter<ParticipantViewHolder> {

    private List<PendingAttendanceObj> items = new ArrayList<>();
    private final Activity activity;
    /**
     * Holds the most recently shown reject dialog, which the OK button dismisses.
     */
    private Dialog dialog;
    private AttendanceDecisionListener listener;

    public AttendanceAdapter(Activity activity, AttendanceDecisionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Builds a request with a single entry. Remarks are set only when non-empty, so approvals,
     * which pass null, leave them out.
     */
    private void sendDecision(PendingAttendanceObj item, String status, String remarks) {
        AcceptDeclineAttendanceRequest request = new AcceptDeclineAttendanceRequest();
        AcceptDeclineAttendanceRequestObj obj = new AcceptDeclineAttendanceRequestObj();
        obj.setUser(item.getCode());
        obj.setDate(item.getDate().toString());
        obj.setMark(item.isMark());
        obj.setStatus(status);
        if (!TextUtils.isEmpty(remarks)) {
            obj.setRemarks(remarks);
        }
        request.getAttendanceInputs().add(obj);
        // The listener receives the serialized request and the same status string.
        this.listener.onAttendanceDecision(Gson.getInstance().u(request), status);
    }

    private void showRejectDialog(final PendingAttendanceObj item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.attendance_decline_dialog, null);
        TextView titleTV = view.findViewById(R.id.attendance_dialog_title_tv);
        final EditText messageET = view.findViewById(R.id.attendance_dialog_message_tv);
        Button okBtn = view.findViewById(R.id.attendance_dialog_ok_btn);

        titleTV.setText(activity.getString(R.string.reject_reason_title,item.getName()));

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rejection requires a reason. An empty field shows a toast and leaves the
                // dialog open.
                if (TextUtils.isEmpty(messageET.getText())) {
                    Toast.makeText(activity, R.string.enter_reason, Toast.LENGTH_LONG).show();
                } else if (dialog != null) {
                    dialog.dismiss();
                    sendDecision(item, "rejected", messageET.getText().toString());
                }
            }
        });

        builder.setView(view);
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public int getItemCount() {
        // setItems can store null, which counts as no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(ParticipantViewHolder holder, final int position) {
        final PendingAttendanceObj item = items.get(position);
        Drawable locationIconDrawable = null;
        // Auto-marked rows show an error icon and greyed decline icons, and cannot be declined.
        // Accept stays enabled.
        if (!item.isMark()) {
            locationIconDrawable = UiUtil.paintImageDrawable(UiUtil.getDrawable(R.drawable.ic_error), UiUtil.getColor(R.color.vymo_error_e44d2d));
            holder.locationIcon.setImageDrawable(locationIconDrawable);
            holder.addressTextView.setText(R.string.auto_marked_attendance);
            // Both branches set the same icon, text and enabled state because recycled holders
            // keep whatever the previous row set.
            UiUtil.paintImageDrawable(holder.declineCircleIcon.getDrawable(), UiUtil.getColor(R.color.date_bg));
            UiUtil.paintImageDrawable(holder.declineCrossIcon.getDrawable(), UiUtil.getColor(R.color.date_bg));
            // A disabled view does not fire its click listener, so the decline handler below is
            // never reached for these rows.
            holder.declineLayout.setEnabled(false);
        } else {
            locationIconDrawable = UiUtil.paintImageInBrandedColor(UiUtil.getDrawable(R.drawable.ic_location));
            holder.locationIcon.setImageDrawable(locationIconDrawable);
            holder.addressTextView.setText(item.getAddress());
            UiUtil.paintImageDrawable(holder.declineCircleIcon.getDrawable(), UiUtil.getColor(R.color.vymo_error_e44d2d));
            UiUtil.paintImageDrawable(holder.declineCrossIcon.getDrawable(), UiUtil.getColor(R.color.vymo_error_e44d2d));
            holder.declineLayout.setEnabled(true);
        }

        holder.nameTextView.setText(item.getName());
        holder.statusTextView.setText(R.string.pending);
        // Selection lives on the item, so the checkbox state survives view recycling.
        holder.selectCheckBox.setChecked(items.get(position).isSelected());
        holder.selectCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                items.get(position).setSelected(!items.get(position).isSelected());
            }
        });
        holder.acceptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendDecision(items.get(position), "approved", null);
            }
        });
        holder.declineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRejectDialog(items.get(position));
            }
        });
    }


    @Override
    public ParticipantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.approve_attendance_row, parent, false);
        return new ParticipantViewHolder(itemView);
    }

    public void setItems(List<PendingAttendanceObj> items) {
        this.items = items;
        // Rebinds every row, since the whole list may have changed.
        notifyDataSetChanged();
    }

    public interface AttendanceDecisionListener {

        void onAttendanceDecision(String requestJson, String status);
    }

}
