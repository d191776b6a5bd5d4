/*
 * Header row of the sectioned list: bind writes the group's title into list_item_name, and
 * collapse and expand override the library's GroupViewHolder callbacks.
 */
package in.lansavik.android.base.inputfields.searchinputfield;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.getvymo.android.R;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import in.lansavik.android.core.models.expandablerecycleview.SectionTitle;

import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

/**
 * View holder for a section title row.
 */

public class SectionTitleViewHolder extends GroupViewHolder {

    private TextView name;

    public SectionTitleViewHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.list_item_name);
    }

    private void animateCollapse() {
        Animation rotate = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);

    }

    private void animateExpand() {
        RotateAnimation rotate = new RotateAnimation(360, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
    }

    @Override
    public void collapse() {
        animateCollapse();
    }

    @Override
    public void expand() {
        animateExpand();
    }

    /**
     * Only SectionTitle groups set the text; any other group leaves whatever the row showed
     * before, including text from a recycled row. The if has no braces, so only the setText line
     * depends on it.
     */
    public void bind(ExpandableGroup expandableGroup) {
        if (expandableGroup instanceof SectionTitle)
        name.setText(expandableGroup.getTitle());
    }
}
