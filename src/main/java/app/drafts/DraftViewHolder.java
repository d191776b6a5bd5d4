/*
 * Caches the views of one draft row, each found by id once when the holder is created.
 * DraftsAdapter can then set the five text lines, tint both icons and attach click listeners on
 * every bind without searching the view tree again.
 */
package app.drafts;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import in.lansavik.android.core.ui.customviews.CustomTextView;

public class DraftViewHolder extends RecyclerView.ViewHolder {

    private View itemView;
    private ImageView deleteView;
    private ImageView iconView;

    private CustomTextView firstLine;
    private CustomTextView secondLine;
    private CustomTextView thirdLine;
    private CustomTextView fourthLine;
    private CustomTextView fifthLine;

    /**
     * findViewById yields null for an id absent from the inflated view. DraftsAdapter dereferences
     * all seven on each bind, so the row layout must contain every one of these ids.
     */
    public DraftViewHolder(View itemView) {
        super(itemView);

        this.itemView = itemView;
        iconView = itemView.findViewById(R.id.draft_icon);
        deleteView = itemView.findViewById(R.id.delete);
        firstLine = itemView.findViewById(R.id.txt_first_line);
        secondLine = itemView.findViewById(R.id.txt_second_line);
        thirdLine = itemView.findViewById(R.id.txt_third_line);
        fourthLine = itemView.findViewById(R.id.txt_fourth_line);
        fifthLine = itemView.findViewById(R.id.txt_fifth_line);
    }

    public View getItemView() {
        return itemView;
    }

    public ImageView getDeleteButton() {
        return deleteView;
    }

    public ImageView getDraftIcon() {
        return iconView;
    }

    public CustomTextView getFifthLine() {
        return fifthLine;
    }

    public CustomTextView getFirstLine() {
        return firstLine;
    }

    public CustomTextView getFourthLine() {
        return fourthLine;
    }

    public CustomTextView getSecondLine() {
        return secondLine;
    }

    public CustomTextView getThirdLine() {
        return thirdLine;
    }

}
