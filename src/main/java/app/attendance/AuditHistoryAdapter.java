/*
 * Binds a list of attendance-history entries to RecyclerView rows, one HistoryViewHolder per row.
 * onBindViewHolder pairs each entry with the one before it. bindDateAndStatus uses that pair to
 * show a date header on the first row and wherever the day value changes. It then fills the time,
 * the source-specific status and detail lines through bindSourceDetails, and a description from
 * getStatusMessage. The adapter indexes straight into the list it was given and uses the activity
 * for string lookups.
 */
package app.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import app.detect.negativecta.DetectVisitHelper;

import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.core.models.checkIn.History;
import in.lansavik.android.core.utils.VymoDateFormats;

import java.util.List;

public class AuditHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private AppCompatActivity activity;
    /**
     * Read directly by getItemCount and onBindViewHolder on every call.
     */
    private List<History> historyItems;
    /**
     * Holds only the most recently inflated row; each row's views are reached through its own
     * holder, not this field.
     */
    private View rowView;
    private Context context;

    public AuditHistoryAdapter(AppCompatActivity activity, Context context, List<History> historyItems) {
        this.activity = activity;
        this.context = context;
        this.historyItems = historyItems;
    }

    /**
     * Compares the status case-insensitively against four codes and returns the matching localized
     * message; any other code returns null. It is only called after the status has been checked
     * non-null, because equalsIgnoreCase is invoked on it.
     */
    private String getStatusMessage(History history) {
        if (history.getAttendanceStatus().equalsIgnoreCase("no_change")) {
            return activity.getString(R.string.no_change_message);
        }
        if (history.getAttendanceStatus().equalsIgnoreCase("present")) {
            return activity.getString(R.string.present_message);
        }
        if (history.getAttendanceStatus().equalsIgnoreCase("absent")) {
            return activity.getString(R.string.absent_message);
        }
        if (history.getAttendanceStatus().equalsIgnoreCase("not_marked")) {
            return activity.getString(R.string.not_marked_message);
        }
        return null;
    }

    /**
     * position here is the adapter index minus one, so it is -1 only for the first row, which
     * forces the header on because that row's previous is itself. For adapter index 3, previous is
     * entry 2, and the header shows only if their createdAt getDate() values differ.
     */
    private void bindDateAndStatus(HistoryViewHolder viewHolder, History current, History previous, int position) {
        // the date header is only shown when it differs from the previous row
        if (position < 0 || current.getCreatedAt().getDate() != previous.getCreatedAt().getDate()) {
            viewHolder.dateView.setText(VymoDateFormats.getFormatDdMmYyyy().format(current.getCreatedAt()));
            viewHolder.dateView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dateView.setVisibility(View.GONE);
        }

        if (current.getCreatedAt() != null) {
            viewHolder.timeView.setVisibility(View.VISIBLE);
            viewHolder.timeView.setText(VymoDateFormats.getFormathhmma().format(current.getCreatedAt().getTime()));
        }

        // Source details are bound between time and description; each step sets only the views it
        // owns.
        bindSourceDetails(viewHolder, current);

        // A null status leaves the description view as it was; nothing here hides it.
        if (current.getAttendanceStatus() != null) {
            viewHolder.descriptionView.setVisibility(View.VISIBLE);
            viewHolder.descriptionView.setText(getStatusMessage(current));
        }
    }

    /**
     * Chooses texts by source, matched case-insensitively. ms_teams shows success or failure with
     * the duration, CHECK_IN shows success or failure with the formatted proximity, and complete
     * shows the configured completion label and the creator. For any other source the status view
     * is made visible but keeps its earlier text.
     */
    private void bindSourceDetails(HistoryViewHolder viewHolder, History history) {
        viewHolder.statusView.setVisibility(View.VISIBLE);

        if (history.getSource().equalsIgnoreCase("ms_teams")) {
            // The duration line is made visible only for a positive duration, but its text is set
            // either way; a zero duration leaves its visibility as it was.
            if(history.getDuration()>0) {
                viewHolder.completedByView.setVisibility(View.VISIBLE);
            }
            if (history.getStatus().equalsIgnoreCase("success")) {
                viewHolder.statusView.setText(R.string.successful_ms_teams_attendance);
            } else {
                viewHolder.statusView.setText(R.string.failed_ms_teams_attendance);
            }
            viewHolder.completedByView.setText(StringUtils.getString(R.string.durations) + DetectVisitHelper.formatDuration(history.getDuration()));
        } else if (history.getSource().equalsIgnoreCase("CHECK_IN")) {
            viewHolder.completedByView.setVisibility(View.VISIBLE);

            if (history.getStatus().equalsIgnoreCase("success")) {
                viewHolder.statusView.setText(R.string.successful_check_in_attempt);
            } else {
                viewHolder.statusView.setText(R.string.failed_check_in_attempt);
            }
            // For example, a proximity of 250 gives the proximity label, then 250.0, then the
            // meters label.
            viewHolder.completedByView.setText(CheckInManager.formatProximity(history.getProximity()));
        } else if (history.getSource().equalsIgnoreCase("complete")) {
            viewHolder.completedByView.setVisibility(View.VISIBLE);
            viewHolder.statusView.setText(CommonUtils.INSTANCE.getConfigString(R.string.activity_completed));
            String completedBy = activity.getString(R.string.by) + history.getCreatedBy();
            viewHolder.completedByView.setText(completedBy);
        }
    }

    @Override
    public int getItemCount() {
        return historyItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // For row 0, previous is the row itself; together with the -1 passed below, this keeps the
        // first header visible.
        History current = historyItems.get(position);
        History previous = (position - 1) >= 0 ? historyItems.get(position - 1) : current;
        if (holder instanceof HistoryViewHolder) {
            bindDateAndStatus((HistoryViewHolder) holder, current, previous, position - 1);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies the layout params.
        rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.audit_history_list_row_view, parent, false);
        return new HistoryViewHolder(rowView);
    }
}
