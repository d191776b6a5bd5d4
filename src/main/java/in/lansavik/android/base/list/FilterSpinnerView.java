/*
 * Builds one Spinner per filter item into a container and keeps a shared map from each item's
 * param to the chosen option code. The constructor fills the container right away. Each spinner
 * starts at the option whose code matches the map; if the map has no entry, the first option's
 * code is stored instead. When the user picks a different option, the map is updated in place and
 * the listener receives that same map object. The container is hidden when no item has any
 * options.
 */
package in.lansavik.android.base.list;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.ui.adapter.IndentedFilterAdapter;

import in.lansavik.android.core.models.list.Filter;
import in.lansavik.android.core.models.list.FilterItem;

import java.util.List;
import java.util.Map;

public class FilterSpinnerView {

  private Context context;
  private LinearLayout container;
  private List<FilterItem> filterItems;
  /**
   * The caller's map from filter param to selected option code; this class writes into it
   * directly, so the caller's reference reflects every change.
   */
  private Map<String, String> selectedValues;
  private OnFilterChangedListener listener;

  public FilterSpinnerView(Context context, LinearLayout container, List<FilterItem> filterItems,
      Map<String, String> selectedValues, OnFilterChangedListener listener) {
    this.context = context;
    this.container = container;
    this.filterItems = filterItems;
    this.selectedValues = selectedValues;
    this.listener = listener;
    // Views are built during construction, so the container, item list and map must already be
    // usable when the constructor runs.
    populate();
  }

  private AdapterView.OnItemSelectedListener createSelectionListener(final IndentedFilterAdapter adapter) {
    return new AdapterView.OnItemSelectedListener() {

      @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String key = adapter.getLabel();
        String currentValue = selectedValues.get(key);
        String newValue = adapter.getItem(position).getCode();
        // Returning when the code equals the stored one keeps a repeated or initial selection of
        // the stored option from notifying the listener.
        if (newValue.equals(currentValue)) return;
        selectedValues.put(key, newValue);
        listener.onFilterChanged(selectedValues);
      }

      @Override public void onNothingSelected(AdapterView<?> parent) {

      }
    };
  }

  private Spinner createSpinner(FilterItem filterItem) {
    Spinner filterSpinner = new Spinner(context);
    IndentedFilterAdapter filterAdapter = new IndentedFilterAdapter(context, android.R.layout.simple_spinner_item,
        filterItem.getParam(), filterItem.getFilters());
    filterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    filterSpinner.setAdapter(filterAdapter);
    if (selectedValues.containsKey(filterItem.getParam())) {
      String currentValue = selectedValues.get(filterItem.getParam());
      // Falls back to position 0 when no option matches the stored code; e.g. with codes [a, b, c]
      // and stored "b", the loop stops at i = 1.
      int position = 0;
      for (int i = 0; i < filterItem.getFilters().size(); i++) {
        if (filterItem.getFilters().get(i).getCode().equals(currentValue)) {
          position = i;
          break;
        }
      }
      filterSpinner.setSelection(position);
    } else {
      // Seeding the map with the first option's code keeps it consistent with the spinner's
      // default first position, so every shown spinner has an entry.
      selectedValues.put(filterItem.getParam(), filterItem.getFilters().get(0).getCode());
    }
    filterSpinner.setOnItemSelectedListener(this.createSelectionListener(filterAdapter));
    return filterSpinner;
  }

  private void populate() {
    if (filterItems == null || filterItems.size() <= 0) {
      container.setVisibility(View.GONE);
      return;
    }
    container.removeAllViews();
    for (FilterItem filterItem : filterItems) {
      List<Filter> filters = filterItem.getFilters();
      // Items with null or empty option lists are skipped, because createSpinner reads the first
      // option.
      if (filters == null || filters.size() == 0) continue;

      Spinner filterSpinner = createSpinner(filterItem);
      container.addView(filterSpinner);
    }
    // Visibility follows the spinners actually added, so a list made only of option-less items
    // still hides the container.
    if (container.getChildCount() > 0)
      container.setVisibility(View.VISIBLE);
    else container.setVisibility(View.GONE);
  }

  public interface OnFilterChangedListener {
    void onFilterChanged(Map<String, String> selectedValues);
  }
}
