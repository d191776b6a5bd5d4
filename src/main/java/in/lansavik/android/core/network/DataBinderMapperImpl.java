/*
 * Data-binding mapper that owns no layouts itself and points the framework to five other mappers
 * through collectDependencies. Its lookup tables are nearly empty: any tag resolves to layout id
 * 0, only binding-resource id 0 has a name ("_all"), and both getDataBinder variants end by
 * returning null.
 */
package in.lansavik.android.core.network;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Empty, so get returns its default 0 for every layout id and the tag checks below are never
     * entered.
     */
    private static final SparseIntArray tagRequirements = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 5 matches the five mappers added below.
        ArrayList<DataBinderMapper> intermediates = new ArrayList<DataBinderMapper>(5);
        intermediates.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        intermediates.add(new in.lansavik.android.core.common.DataBinderMapperImpl());
        intermediates.add(new in.lansavik.android.core.models.DataBinderMapperImpl());
        intermediates.add(new in.lansavik.android.core.utils.DataBinderMapperImpl());
        intermediates.add(new in.lansavik.android.mediator.DataBinderMapperImpl());
        return intermediates;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Only id 0 is present; SparseArray.get returns null for any other id.
        return BrIdLookup.names.get(id);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int tagRequirement = tagRequirements.get(layoutId);
        if (tagRequirement > 0) {
            // guard check
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and any tag absent from the empty ids map both give 0.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdLookup.ids.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
            int layoutId) {
        // Null or empty arrays return null before views[0] is touched.
        if (views == null || views.length == 0) {
            return null;
        }
        int tagRequirement = tagRequirements.get(layoutId);
        if (tagRequirement > 0) {
            // guard check
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
    private static class LayoutIdLookup {
        
        static final HashMap<String, Integer> ids = new HashMap<>(0);
    }
    private static class BrIdLookup {
        
        /**
         * Capacity 1 for the single entry put in the static block.
         */
        static final SparseArray<String> names = new SparseArray<>(1);
        static {
            names.put(0, "_all");
        }
    }
}
