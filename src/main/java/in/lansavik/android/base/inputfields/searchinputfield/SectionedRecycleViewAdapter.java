/*
 * Shows groups of items as expandable sections using the thoughtbot ExpandableRecyclerViewAdapter,
 * which flattens titles and children into one list of rows. Title rows get SectionTitleViewHolder
 * and child rows get SectionDataViewHolder, each inflated from its own layout. Child binding
 * forwards the item and the shared SectionedListListener, so the listener decides how rows look
 * and what taps do.
 */
package in.lansavik.android.base.inputfields.searchinputfield;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.getvymo.android.R;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import in.lansavik.android.core.models.expandablerecycleview.SectionTitle;

import java.util.List;

import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;

/**
 * <p>
 * Adapter for a list of sections.
 * List contains two types of data i.e Section Title View and Section Data View
 * To render two different views use SectionTitleViewHolder and SectionDataViewHolder
 */
public class SectionedRecycleViewAdapter extends ExpandableRecyclerViewAdapter<SectionTitleViewHolder, SectionDataViewHolder> {

    private AppCompatActivity appCompatActivity;
    private SectionedListListener sectionedListListener;

    public SectionedRecycleViewAdapter(AppCompatActivity appCompatActivity, List<? extends ExpandableGroup> groups, SectionedListListener sectionedListListener) {
        // The library keeps groups and derives each row's flat position and expand state from it.
        super(groups);
        this.appCompatActivity = appCompatActivity;
        this.sectionedListListener = sectionedListListener;
    }

    @Override
    public void onBindChildViewHolder(SectionDataViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        // Every group must be a SectionTitle, or this cast throws ClassCastException. childIndex
        // counts within the group, e.g. the second child of any section is index 1, while
        // flatPosition counts across all rows.
        holder.bind(((SectionTitle) group).getItems().get(childIndex), sectionedListListener);

    }

    @Override
    public void onBindGroupViewHolder(SectionTitleViewHolder holder, int flatPosition, ExpandableGroup group) {
        holder.bind(group);
    }

    @Override
    public SectionDataViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sectioned_selection_input_field_list_row_view, parent, false);

        return new SectionDataViewHolder(itemView);
    }

    @Override
    public SectionTitleViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_section_title, parent, false);
        return new SectionTitleViewHolder(itemView);
    }

}
