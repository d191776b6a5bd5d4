/*
 * Header row for a topic group. bindGroup sets the title and shows a separator-like top view on
 * every row except the first. The expandable list library calls expand and collapse when the group
 * opens or closes.
 */
package ui.contentlist;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.getvymo.android.R;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import in.lansavik.android.core.models.expandablerecycleview.ContentTopic;

public class ContentTopicViewHolder extends GroupViewHolder {
    private TextView title;
    private View topView;

    public ContentTopicViewHolder(View itemView) {
        super(itemView);
        // These ids come from the list_item_content_topic layout inflated by the adapter.
        title = itemView.findViewById(R.id.name);
        topView = itemView.findViewById(R.id.top_view);
    }

    private void animateCollapse() {
        Animation rotate = new RotateAnimation(180, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
    }

    private void animateExpand() {
        Animation rotate = new RotateAnimation(360, 180,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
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

    public void bindGroup(ExpandableGroup expandableGroup, int flatPosition) {
        // Both branches are needed because holders are recycled, so a row that was once first must
        // get its top view back.
        if (flatPosition == 0)
            topView.setVisibility(View.GONE);
        else
            topView.setVisibility(View.VISIBLE);
        // For a group that is not a ContentTopic, the title keeps whatever text the recycled view
        // showed before.
        if (expandableGroup instanceof ContentTopic) {
            title.setText(expandableGroup.getTitle());
        }
    }
}
