package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items: each row is inflated from the subclass's layout and
 * filled by its bind method; typing filters the rows with matchesFilter.
 *
 * Subclasses name the layout getter getLayoutId, getItemLayout, getLayoutResId, getItemLayoutId
 * or getLayoutResource, and the bind method bindView, populateView, bindRow, bindItem or
 * populateItem; each base method hands over to the next name, so overriding any one works.
 */
public abstract class ListItemAdapter<T> extends BaseAdapter implements Filterable {

    protected final Context context;
    private final List<T> allItems;
    private List<T> items;
    private Filter filter;

    public ListItemAdapter(Context context, List<T> items) {
        this.context = context;
        this.allItems = items == null ? new ArrayList<>() : items;
        this.items = this.allItems;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        }
        bindView(view, getItem(position));
        return view;
    }

    // Row layout, under the names subclasses use

    protected int getLayoutId() {
        return getItemLayout();
    }

    protected int getItemLayout() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return getItemLayoutId();
    }

    protected int getItemLayoutId() {
        return getLayoutResource();
    }

    protected int getLayoutResource() {
        throw new IllegalStateException(getClass().getName() + " names no row layout");
    }

    // Row binding, under the names subclasses use

    protected void bindView(View view, T item) {
        populateView(view, item);
    }

    protected void populateView(View view, T item) {
        bindRow(view, item);
    }

    protected void bindRow(View view, T item) {
        bindItem(view, item);
    }

    protected void bindItem(View view, T item) {
        populateItem(view, item);
    }

    protected void populateItem(View view, T item) {
    }

    // Filtering

    /**
     * Whether the item stays in the list for the typed text; by default its text contains it.
     */
    protected boolean matchesFilter(CharSequence constraint, T item) {
        return item != null && String.valueOf(item).toLowerCase().contains(constraint.toString().toLowerCase());
    }

    public boolean isMatch(CharSequence constraint, T item) {
        return matchesFilter(constraint, item);
    }

    public List<T> getAllItems() {
        return allItems;
    }

    public void setFilteredItems(List<T> filteredItems) {
        items = filteredItems;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ListFilter<T>(this);
        }
        return filter;
    }
}
