/*
 * Adapter for an expandable list where each group is a ContentTopic and each child is a Content
 * item. It inflates separate layouts for group and child rows. A group row is bound through
 * ContentTopicViewHolder.bindGroup with its flat position, and a child row through
 * ContentViewHolder.bind with the activity. Because child binding casts the group, every group
 * passed in must be a ContentTopic.
 */
package ui.contentlist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.getvymo.android.R;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import in.lansavik.android.core.models.docs.Content;
import in.lansavik.android.core.models.expandablerecycleview.ContentTopic;

import java.util.List;

import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;

public class ContentTopicAdapter extends ExpandableRecyclerViewAdapter<ContentTopicViewHolder, ContentViewHolder> {
    /**
     * Passed to each child bind, where it is used for resources, the actions sheet and opening the
     * viewer.
     */
    private Activity activity;

    public ContentTopicAdapter(Activity activity, List<? extends ExpandableGroup> groups) {
        super(groups);
        this.activity = activity;
    }

    @Override
    public ContentViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_content, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public ContentTopicViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_content_topic, parent, false);
        return new ContentTopicViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(ContentViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // childIndex counts within this group only, not across the whole list.
        Content content = ((ContentTopic) group).getItems().get(childIndex);
        holder.bind(activity, content);
    }

    @Override
    public void onBindGroupViewHolder(ContentTopicViewHolder holder, int flatPosition, ExpandableGroup group) {
        // flatPosition counts every visible row, so only the first row in the list gets 0.
        holder.bindGroup(group, flatPosition);
    }
}
