/*
 * Groups a titled list of CodeName items as one expandable group for the expandable RecyclerView
 * library, passing both to ExpandableGroup unchanged.
 */
package in.lansavik.android.core.models.expandablerecycleview;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import in.lansavik.android.core.models.common.CodeName;

import java.util.List;

public class SectionTitle extends ExpandableGroup<CodeName> {
    public SectionTitle(String title, List<CodeName> items) {
        super(title, items);
    }
}
