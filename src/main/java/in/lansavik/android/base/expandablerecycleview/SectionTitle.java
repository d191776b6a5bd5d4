package in.lansavik.android.base.expandablerecycleview;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import in.lansavik.android.core.models.common.CodeName;

import java.util.List;

/**
 * Expandable group whose header is a title and whose children are CodeName items.
 */
public class SectionTitle extends ExpandableGroup<CodeName> {
    /**
     * Primary constructor. Sets title and items.
     *
     * @param title Title
     * @param items Items
     */
    public SectionTitle(String title, List<CodeName> items) {
        super(title, items);
    }
}
