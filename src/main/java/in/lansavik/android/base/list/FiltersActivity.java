/*
 * Shows filter and sort input fields and returns the user's choices to the caller as an activity
 * result. The static launch helpers put filter and sort definitions (as JSON), previous values and
 * saved-state bundles into the Intent. initForm parses these and builds two InputFieldsGroup
 * sections, restoring them from the instance-state bundle or from the Intent's saved bundles.
 * Submit validates both groups, serializes their values to JSON next to saved-state bundles, logs
 * an analytics event and finishes with RESULT_OK. Child input screens report back through
 * onActivityResult to callbacks registered with putActiveInput.
 */
package in.lansavik.android.base.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.reflect.TypeToken;
import com.segment.analytics.Properties;

import events.EventBus;

import androidx.activity.result.ActivityResultLauncher;

import in.lansavik.android.base.common.BaseAddActivity;
import in.lansavik.android.base.common.ChipsListener;
import in.lansavik.android.base.inputfields.InputFieldsGroup;
import in.lansavik.android.base.inputfields.ParentInputField;
import in.lansavik.android.base.inputfields.chips.ChipsEvent;
import in.lansavik.android.base.inputfields.chips.MeetingChipEvent;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.FilterUtil;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.inputfields.EditMode;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.network.task.http.JsonHttpTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.AnalyticsScreen;

import app.view.CardCallbacks;

/*
  Activity to be used to show filters & sorts
 */
public class FiltersActivity extends BaseAddActivity implements AnalyticsScreen {

  /**
   * Both groups are created in setupGroups and read by submit and onSaveInstanceState.
   */
  private InputFieldsGroup filtersGroup, sortsGroup;
  private Toolbar toolbar2;
  /**
   * Callbacks of input fields, keyed by tag; onActivityResult looks them up by the returned "code"
   * extra, and the clear action empties the map.
   */
  private Map<String, CardCallbacks> filterListeners;
  /**
   * Name of the launching screen, taken from the "parent_screen" extra; getScreenName returns it,
   * so every analytics event here carries it as the screen property.
   */
  private String parentScreen = "";

  @Override
  public Toolbar getToolbar() {
    return toolbar2;
  }

  @Override
  protected String getModuleCode() {
    return null;
  }

  @Override
  public String getFormTitle() {
    return null;
  }

  @Override
  protected TabLayout getTabLayout() {
    return null;
  }

  /**
   * Comma-joins field codes in list order; e.g. fields with codes status and owner give
   * "status,owner".
   */
  private String joinFilterCodes(List<ParentInputField> appField) {
    String codes = "";
    for (ParentInputField pField : appField) {
      InputFieldType iField = pField.getInputFieldType();
      if (codes.length() == 0) {
        codes = iField.getCode();
      } else {
        codes = codes + "," + iField.getCode();
      }
    }
    return codes;
  }

  /**
   * Joins only the keys of the collected values, so the order is the map's iteration order; with
   * the HashMap built in submit, that order is not fixed.
   */
  private String joinChangedCodes(Map<String, String> keySet) {
    String codes = "";
    for (Map.Entry<String, String> entry : keySet.entrySet()) {
      if (codes.length() == 0) {
        codes = entry.getKey();
      } else {
        codes = codes + "," + entry.getKey();
      }
    }
    return codes;
  }

  /**
   * Comma-joins field types in list order, in the same way joinFilterCodes joins codes.
   */
  private String joinFilterTypes(List<ParentInputField> appField) {
    String types = "";
    for (ParentInputField pField : appField) {
      InputFieldType iField = pField.getInputFieldType();
      if (types.length() == 0) {
        types = iField.getType();
      } else {
        types = types + "," + iField.getType();
      }
    }
    return types;
  }

  /**
   * The parent screen is read before the render event is logged, so the event carries the correct
   * screen name.
   */
  @Override protected void initForm(Bundle bundle) {
    if (getIntent().hasExtra("parent_screen"))
      parentScreen = getIntent().getStringExtra("parent_screen");
    logFilterRendered();
    Button submit = findViewById(R.id.submit);
    submit.setText(R.string.btn_filter);
    // Either list is null when its extra is absent; setupGroups finishes the activity when there
    // are no filter items.
    List<InputFieldType> filterItems = getFilterItems();
    List<InputFieldType> sortItems = getSortItems();
    // Created before the groups are built, so putActiveInput has a map to write into.
    filterListeners = new HashMap<>();
    setupGroups(bundle, filterItems, sortItems);
  }

  /**
   * The activity acts as its own chips listener; the chip handlers below do nothing.
   */
  @Override public ChipsListener getChipsListener() {
    return this;
  }

  @Override public void onMeetingChip(MeetingChipEvent meetingChipEvent) {

  }

  @Override public void onChipsEvent(ChipsEvent chipsEvent) {

  }

  @Override public void onSuccess(Object o) {

  }

  @Override protected JsonHttpTask createSubmitTask() {
    return null;
  }

  @Override public String getRenderEventName() {
    return "Filter Rendered";
  }

  public void logFilterRendered() {
    InstrumentationManager.trackEvent(getRenderEventName(), getAnalyticsProperties());
  }

  @Override public Properties getAnalyticsProperties() {
    Properties props = new Properties();
    props.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
    return props;
  }

  /**
   * Logs a cancel event and returns RESULT_CANCELED with no data.
   */
  @Override public void cancel(View view) {
    InstrumentationManager.trackEvent("Filter Cancelled", getAnalyticsProperties());
    setResult(RESULT_CANCELED);
    finish();
  }

  /**
   * Filters are validated first, and sorts only when their group exists. The result carries four
   * extras: filter_values and sort_values as JSON maps, plus saved_filters and saved_sort as
   * bundles. These bundles can be passed back in on the next launch to restore the form.
   */
  @Override public void submit(View view) {
    if (!filtersGroup.validate()) {
      return;
    }

    if (sortsGroup != null && !sortsGroup.validate()) {
      return;
    }
    Intent intent = new Intent();
    Map<String, String> filters = new HashMap<>();
    filtersGroup.collectValues(filters);
    intent.putExtra("filter_values", Gson.getInstance().toJson(filters));
    Bundle savedFilters = new Bundle();
    filtersGroup.saveState(savedFilters);
    intent.putExtra("saved_filters", savedFilters);
    Map<String, String> sort = new HashMap<>();
    sortsGroup.collectValues(sort);
    intent.putExtra("sort_values", Gson.getInstance().toJson(sort));
    Bundle savedSort = new Bundle();
    sortsGroup.saveState(savedSort);
    intent.putExtra("saved_sort", savedSort);

    Properties properties = new Properties();
    properties.put(InstrumentationManager.CustomEventProperties.screen.toString(),
        getScreenName());
    properties.put(InstrumentationManager.FilterProperties.filter_changed.toString(), true);
    // Holds whatever was collected under the "user" key, or null when there is none.
    properties.put(InstrumentationManager.FilterProperties.user_filter_value.toString(),
        filters.get("user"));
    properties.put(InstrumentationManager.FilterProperties.filter_codes.toString(),
        joinFilterCodes(filtersGroup.getInputFields()));
    properties.put(InstrumentationManager.FilterProperties.filter_types.toString(),
        joinFilterTypes(filtersGroup.getInputFields()));
    // Lists the keys of the collected values, so it holds only fields that produced a value.
    properties.put(InstrumentationManager.FilterProperties.filter_codes_changed.toString(),
        joinChangedCodes(filters));
    // For each date filter the chosen value is logged. When that value is "custom", the ".start"
    // and ".end" keys are each logged only if non-empty; e.g. created_date=custom with only
    // created_date.start set adds the start property and no end property.
    String createdDateFilterValue = filters.get("created_date");
    if (!TextUtils.isEmpty(createdDateFilterValue)) {
      properties.put(InstrumentationManager.FilterProperties.created_date_filter_value.toString(),
          createdDateFilterValue);
      if (createdDateFilterValue.equals("custom")) {
        if (!TextUtils.isEmpty(filters.get("created_date.start"))) {
          properties.put(
              InstrumentationManager.FilterProperties.created_date_custom_filter_start.toString(),
              filters.get("created_date.start"));
        }
        if (!TextUtils.isEmpty(filters.get("created_date.end"))) {
          properties.put(
              InstrumentationManager.FilterProperties.created_date_custom_filter_end.toString(),
              filters.get("created_date.end"));
        }
      }
    }
    // Same handling as created_date, applied to the last-update date keys.
    String updateDateFilterValue = filters.get("last_update_date");
    if (!TextUtils.isEmpty(updateDateFilterValue)) {
      properties.put(
          InstrumentationManager.FilterProperties.last_updated_date_filter_value.toString(),
          updateDateFilterValue);
      if (updateDateFilterValue.equals("custom")) {
        if (!TextUtils.isEmpty(filters.get("last_update_date.start"))) {
          properties.put(
              InstrumentationManager.FilterProperties.last_updated_date_custom_filter_start.toString(),
              filters.get("last_update_date.start"));
        }
        if (!TextUtils.isEmpty(filters.get("last_update_date.end"))) {
          properties.put(
              InstrumentationManager.FilterProperties.last_updated_date_custom_filter_end.toString(),
              filters.get("last_update_date.end"));
        }
      }
    }
    // Same handling again, applied to the meeting date keys.
    String meetingDateFilterValue = filters.get("meeting_date");
    if (!TextUtils.isEmpty(meetingDateFilterValue)) {
      properties.put(
          InstrumentationManager.FilterProperties.meeting_date_filter_value.toString(),
          meetingDateFilterValue);
      if (meetingDateFilterValue.equals("custom")) {
        if (!TextUtils.isEmpty(filters.get("meeting_date.start"))) {
          properties.put(
              InstrumentationManager.FilterProperties.meeting_date_custom_filter_start.toString(),
              filters.get("meeting_date.start"));
        }
        if (!TextUtils.isEmpty(filters.get("meeting_date.end"))) {
          properties.put(
              InstrumentationManager.FilterProperties.meeting_date_custom_date_filter_end.toString(),
              filters.get("meeting_date.end"));
        }
      }
    }

    // The analytics event is sent before the result is set and the activity finishes.
    InstrumentationManager.trackEvent("Filter Applied", properties);
    setResult(RESULT_OK, intent);
    finish();
  }

  /**
   * Only results from input-field child screens are handled here; any other request code goes to
   * the superclass. With an OK result, a "code" extra sends the returned selected_options to the
   * callback registered under that code. A true "clear_click" extra passes the returned Intent to
   * that same callback's launchIntent.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data){
    if(requestCode == VymoConstants.REQUEST_CODE_INPUTFIELD) {
      if (resultCode == RESULT_OK && filterListeners != null && !filterListeners.isEmpty()) {
        if (data.hasExtra("code")) {
          if(filterListeners != null)
          filterListeners.get(data.getStringExtra("code")).
              launchIntentForResult(data, data.getStringExtra("selected_options"));
        } if(data.hasExtra("clear_click") && data.getExtras().getBoolean("clear_click")){
          filterListeners.get(data.getStringExtra("code")).
              launchIntent(data);
        }
      }
    }
    else
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Both groups write into the same outState. On recreation, initForm receives that bundle, and
   * getSavedFilters and getSavedSort both return it.
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    filtersGroup.saveState(outState);
    sortsGroup.saveState(outState);
  }

  /**
   * Parses the "filters" JSON extra into field definitions and passes the list through
   * FilterUtil.removeUserFilterForTerritoryUser; returns null when the extra is missing.
   */
  private List<InputFieldType> getFilterItems() {
    if (getIntent() != null && getIntent().hasExtra("filters")) {
      Type type = new TypeToken<ArrayList<InputFieldType>>() {
      }.getType();
      List<InputFieldType> filterItems = Gson.getInstance()
          .fromJson(getIntent().getStringExtra("filters"), type);
      return FilterUtil.removeUserFilterForTerritoryUser(filterItems);
    }
    return null;
  }

  /**
   * Parses the "sort" JSON extra the same way but without the extra filtering step; returns null
   * when the extra is missing.
   */
  private List<InputFieldType> getSortItems() {
    if (getIntent() != null && getIntent().hasExtra("sort")) {
      Type type = new TypeToken<ArrayList<InputFieldType>>() {
      }.getType();
      return Gson.getInstance().fromJson(getIntent().getStringExtra("sort"), type);
    }
    return null;
  }

  /**
   * Instance state takes precedence over the Intent's saved_filters bundle, so a recreated screen
   * keeps in-progress edits rather than the launch values.
   */
  private Bundle getSavedFilters(Bundle bundle) {
    if (bundle != null) {
      return bundle;
    }
    if (getIntent() != null && getIntent().hasExtra("saved_filters")) {
      return getIntent().getBundleExtra("saved_filters");
    }
    return null;
  }

  /**
   * Same precedence as getSavedFilters, applied to the saved_sort bundle.
   */
  private Bundle getSavedSort(Bundle bundle) {
    if (bundle != null) {
      return bundle;
    }
    if (getIntent() != null && getIntent().hasExtra("saved_sort")) {
      return getIntent().getBundleExtra("saved_sort");
    }
    return null;
  }

  /**
   * Builds both groups only when there is at least one filter item; otherwise the activity
   * finishes at once.
   */
  private void setupGroups(Bundle bundle, List<InputFieldType> filterItems,
      List<InputFieldType> sortItems) {
    if (filterItems != null && filterItems.size() > 0) {
      Bundle savedFilters = getSavedFilters(bundle);
      Bundle savedSort = getSavedSort(bundle);

      EventBus eventBus = UiUtil.getVymoEventBus();

      // clearInputFields is called only when no instance state was passed, which covers first
      // creation and the clear action.
      if (bundle == null) {
        clearInputFields();
      }

      // The same event bus instance is handed to both groups.
      addFieldWithView("inputs", filtersGroup =
          new InputFieldsGroup(this, savedFilters, null, null, null,
              filterItems, EditMode.WRITE, true, eventBus, null, null));

      addFieldWithView("sorts", sortsGroup =
          new InputFieldsGroup(this, savedSort, null, null, null,
              sortItems, EditMode.WRITE, true, eventBus, null, null));
    } else {
      FiltersActivity.this.finish();
    }
  }

  @Override public void onBackPressed() {
    finish();
  }

  @Override public void onWindowFocusChanged(boolean hasFocus) {
    setShowLocationDialog(false);
    super.onWindowFocusChanged(hasFocus);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Inflates the filters menu and, when the clear item has an action view, adds right padding to
   * that view.
   */
  @Override public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.filters, menu);
    View actionView = menu.findItem(R.id.clear_filter).getActionView();
    if (actionView != null) {
      actionView.setPadding(0, 0, 8, 0);
    }
    return true;
  }

  /**
   * The clear action re-parses fresh definitions from the Intent and nulls every value, including
   * the nested selection of "sifg" fields. It sets an OK result with empty value maps, so leaving
   * afterwards still reports a cleared form. It then rebuilds the groups with a null bundle, so
   * clearInputFields runs.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.clear_filter) {
      filterListeners.clear();
      List<InputFieldType> filterItems = getFilterItems();
      List<InputFieldType> sortItems = getSortItems();
      if (filterItems != null) {
        InstrumentationManager.trackEvent("Filter Clear", getAnalyticsProperties());
        for (InputFieldType filterItem : filterItems) {
          filterItem.setValue(null);
          // if item is sifg
          if (filterItem.getType().equalsIgnoreCase("sifg")) {
            // clear the value in the child input field
            filterItem.getSifgOptions().getSelection().setValue(null);
          }
        }
        if (sortItems != null) {
          for (InputFieldType sortItem : sortItems) {
            sortItem.setValue(null);
            // if item is sifg
            if (sortItem.getType().equalsIgnoreCase("sifg")) {
              // clear the value in the child input field
              sortItem.getSifgOptions().getSelection().setValue(null);
            }
          }
        }
        Bundle savedFilters = new Bundle();
        // The Intent extras are overwritten because getSavedFilters and getSavedSort read them
        // when no instance bundle is passed; otherwise the rebuild would restore the old values.
        getIntent().putExtra("saved_filters", savedFilters);
        Intent data = new Intent();
        Bundle savedSort = new Bundle();
        getIntent().putExtra("saved_sort", savedSort);
        Map<String, String> filters = new HashMap<>();
        Map<String, String> sort = new HashMap<>();
        data.putExtra("filter_values", Gson.getInstance().toJson(filters));
        data.putExtra("sort_values", Gson.getInstance().toJson(sort));
        data.putExtra("saved_filters", savedFilters);
        data.putExtra("saved_sort", savedSort);
        setResult(RESULT_OK, data);
        setupGroups(null, filterItems, sortItems);
      }
    } else if (item.getItemId() == android.R.id.home) {
      finish();
    }
    // The superclass still receives every item, including the home item after finish.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void putActiveInput(String tag, CardCallbacks inputFieldCallbacks) {
    filterListeners.put(tag, inputFieldCallbacks);
  }

  @Override
  public String getScreenName() {
    return parentScreen;
  }

  /**
   * Launches with no previous values and no saved bundle, so the form starts empty.
   */
  public static void launchFilters(ActivityResultLauncher<Intent> launcher, Activity activity,
      String filters, String parentScreen) {
    String filterValues=null;
    Bundle bundle=null;
    launchFiltersWithExtras(launcher, activity, filters, filterValues, bundle, parentScreen);
  }


  public static void launchFiltersWithValues(ActivityResultLauncher<Intent> launcher, Fragment fragment,
      String filters, String filterValues) {
    Bundle bundle=null;
    launchFiltersWithExtras(launcher,fragment.getActivity(), filters, filterValues,bundle, SourceRouteUtil.getScreenName(fragment));
  }

  public static void launchFiltersWithSavedState(ActivityResultLauncher<Intent> launcher, Fragment fragment,
      String filters, String filterValues, Bundle savedFilter) {
    launchFiltersWithExtras(launcher,fragment.getActivity(), filters, filterValues, savedFilter, SourceRouteUtil.getScreenName(fragment));
  }

  /**
   * Used by every ActivityResultLauncher helper. None of them set the sort extras, so getSortItems
   * returns null for screens opened this way.
   */
  public static void launchFiltersWithExtras(ActivityResultLauncher<Intent> launcher, Activity activity,
      String filters, String filterValues, Bundle savedFilters, String parentScreen) {
    Intent intent = new Intent(activity, FiltersActivity.class);
    intent.putExtra("filters", filters);
    intent.putExtra("filter_values", filterValues);
    intent.putExtra("saved_filters", savedFilters);
    intent.putExtra("screen_rendered_event_on_destroy", true);
    intent.putExtra("parent_screen", parentScreen);
    launcher.launch(intent);
  }

  public static void launchFiltersFromFragment(ActivityResultLauncher<Intent> launcher, Fragment fragment,
      String filters) {
    launchFilters(launcher, fragment.getActivity(), filters, SourceRouteUtil.getScreenName(fragment));
  }

  /**
   * Request code BaseListFragment.REQ_CODE_FILTERS is used by both startActivityForResult paths.
   */
  public static void startFilters(Activity activity, String filters, String filterValues,
      Bundle savedFilters, String parentScreen) {
    Intent intent = new Intent(activity, FiltersActivity.class);
    intent.putExtra("filters", filters);
    intent.putExtra("filter_values", filterValues);
    intent.putExtra("saved_filters", savedFilters);
    intent.putExtra("screen_rendered_event_on_destroy", true);
    intent.putExtra("parent_screen", parentScreen);
    activity.startActivityForResult(intent, BaseListFragment.REQ_CODE_FILTERS);
  }

  public static void startFiltersFromFragment(Fragment fragment, String filters, String filterValues,
      Bundle savedFilters) {
    // Delegates to startFiltersWithSort with all three sort arguments null.
    startFiltersWithSort(fragment, filters, filterValues, savedFilters, null, null, null);
  }

  /**
   * The only helper that passes sort definitions, values and saved sort state. It starts from the
   * fragment, so the result goes to that fragment's onActivityResult.
   */
  public static void startFiltersWithSort(Fragment fragment, String filters, String filterValues,
      Bundle savedFilters, String sort, String sortValues, Bundle savedSort) {
    Intent intent = new Intent(fragment.getActivity(), FiltersActivity.class);
    intent.putExtra("filters", filters);
    intent.putExtra("filter_values", filterValues);
    intent.putExtra("saved_filters", savedFilters);
    intent.putExtra("sort", sort);
    intent.putExtra("sort_values", sortValues);
    intent.putExtra("saved_sort", savedSort);
    intent.putExtra("screen_rendered_event_on_destroy", true);
    intent.putExtra("parent_screen", SourceRouteUtil.getScreenName(fragment));
    fragment.startActivityForResult(intent, BaseListFragment.REQ_CODE_FILTERS);
  }
}
