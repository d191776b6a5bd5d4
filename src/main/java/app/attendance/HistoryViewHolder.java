/*
 * Holds the views of one attendance-history row, looked up once when the row is created.
 * AuditHistoryAdapter can then set their text and visibility on each bind without searching the
 * row again.
 */
package app.attendance;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public class HistoryViewHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout itemLayout;
    public CustomTextView dateView;
    public CustomTextView statusView;
    public CustomTextView completedByView;
    public CustomTextView descriptionView;
    public CustomTextView timeView;

    /**
     * Each field is null if the inflated layout lacks that id, since findViewById returns null
     * then.
     */
    public HistoryViewHolder(@NonNull View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.history_item_layout);
        dateView = itemView.findViewById(R.id.history_date_tv);
        statusView = itemView.findViewById(R.id.status);
        descriptionView = itemView.findViewById(R.id.description);
        timeView = itemView.findViewById(R.id.time);
        completedByView = itemView.findViewById(R.id.completedBy);
    }
}
