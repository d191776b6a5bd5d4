/*
 * Adds an expanded flag to a RecyclerView; the setter stores it and requests a new layout pass so
 * the change is measured again.
 */
package in.lansavik.android.base.inputfields.searchinputfield;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class ChipsRecyclerView extends RecyclerView {

    private boolean isExpanded;

    public ChipsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
        requestLayout();
    }
}
