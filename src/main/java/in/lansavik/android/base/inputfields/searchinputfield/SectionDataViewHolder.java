/*
 * Child row in the sectioned list that hands both filling and tap handling to a
 * SectionedListListener.
 */
package in.lansavik.android.base.inputfields.searchinputfield;

import android.view.View;
import android.widget.LinearLayout;

import com.getvymo.android.R;

import in.lansavik.android.core.models.common.CodeName;

import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

/**
 * View holder for a data row inside a section.
 */

public class SectionDataViewHolder extends ChildViewHolder {

    private final View mItemView;
    private final LinearLayout layoutView;

    public SectionDataViewHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        layoutView = itemView.findViewById(R.id.search_item_layout);
    }

    /**
     * Calls onItemBound first so the listener fills the row, then sets the click listener on
     * search_item_layout rather than the whole item, passing the same item and root view. Because
     * this runs again on each bind, it replaces the earlier listener of a recycled row.
     */
    public void bind(CodeName listItem, SectionedListListener sectionedListListener) {

        sectionedListListener.onItemBound(listItem, mItemView);
        layoutView.setOnClickListener(view -> sectionedListListener.onItemClicked(listItem, mItemView));

    }

}
