/*
 * Filter that narrows a ListItemAdapter's full item list. For a null or empty constraint,
 * performFiltering returns all items; otherwise it returns those for which the adapter's isMatch
 * is true. publishResults hands the resulting list to setFilteredItems.
 */
package app.ui.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class ListFilter<T> extends Filter {

    ListItemAdapter<T> source;
    private final String logTag = getClass().getSimpleName();

    public ListFilter(ListItemAdapter source) {
        this.source = source;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (constraint == null || constraint.length() == 0) {
            results.values = source.getAllItems();
            results.count = source.getAllItems().size();
        } else {
            // A new list is built on each call, on the Filter's worker thread, and the source
            // items are only read here.
            List<T> nPlanetList = new ArrayList<T>();
            for (T p : source.getAllItems()) {
                if (source.isMatch(constraint, p)) {
                    nPlanetList.add(p);
                }
            }

            results.values = nPlanetList;
            results.count = nPlanetList.size();

        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence contraint,
                                  FilterResults results) {
        source.setFilteredItems((List<T>) results.values);
    }
}
