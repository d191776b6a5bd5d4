/*
 * Groups a titled list of Content items as one expandable group for the expandable RecyclerView
 * library, passing both straight to ExpandableGroup.
 */
package in.lansavik.android.core.models.expandablerecycleview;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import in.lansavik.android.core.models.docs.Content;

import java.util.List;

public class ContentTopic extends ExpandableGroup<Content> {
    public ContentTopic(String title, List<Content> items) {
        super(title, items);
    }
}
