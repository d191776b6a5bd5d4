package in.lansavik.android.base.expandablerecycleview;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import in.lansavik.android.core.models.docs.Content;

import java.util.List;

/**
 * Expandable group whose header is a title and whose children are Content items.
 */
public class ContentTopic extends ExpandableGroup<Content> {
    /**
     * Primary constructor. Sets title and items.
     *
     * @param title Title
     * @param items Items
     */
    public ContentTopic(String title, List<Content> items) {
        super(title, items);
    }
}
