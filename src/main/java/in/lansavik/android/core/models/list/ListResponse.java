/*
 * Base list payload that adds a deprecated filter list, input-field filters and sort options to
 * ListResponseWrapper. Its cached result total is fixed: the getter always reports 0 and the
 * setter discards its argument.
 */
package in.lansavik.android.core.models.list;

import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.list.FilterItem;
import in.lansavik.android.core.models.network.ListResponseWrapper;

import java.util.List;

/**
 * Model to represent a list response.
 */
public class ListResponse extends ListResponseWrapper {

    private List<FilterItem> filterList;
    private List<InputFieldType> filters;
    private List<InputFieldType> sortOptions;

    /**
     * Kept deprecated; getFilters returns the input-field form of the filters.
     */
    @Deprecated
    public List<FilterItem> getFilterList() {
        return filterList;
    }

    public List<InputFieldType> getFilters() {
        return filters;
    }

    public List<InputFieldType> getSortOptions() {
        return sortOptions;
    }

    /**
     * Always 0, whatever was passed to setCacheResultTotal.
     */
    @Override
    public int getCacheResultTotal() {
        return 0;
    }

    /**
     * Discards the argument, so a cached total can never be stored on this class.
     */
    @Override
    public void setCacheResultTotal(int cacheResultTotal) {
        //do nothing
    }
}
