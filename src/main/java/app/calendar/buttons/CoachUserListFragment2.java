/*
 * Shows a coach dashboard screen for one card, rebuilt from the card context JSON passed in the
 * "data" argument. For most card types it puts a user-list child fragment straight into the
 * container. Metrics card types instead get a two-option spinner that switches that container
 * between the user list and a calendar or lead list. All steps share cardViewModel, and they share
 * filterValues, which comes from the card's manager filters or from an activity result and feeds
 * buildFilterValues. The fragment is registered on the EventBus only between onResume and onPause,
 * so onEvent rebuilds the date-range tabs only while the screen is resumed.
 */
package app.calendar.buttons;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import calendar.CalendarItemListFragment;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.reflect.TypeToken;
import com.segment.analytics.Properties;

import app.config.ConfigAccessor;
import app.config.DataController;
import app.leadlist.LeadListFragment;
import app.participants.ParticipantPagerAdapter;
import app.performance.PerformanceCardUtils;
import app.tracking.journey.JourneyManager;
import cardevents.CardDateEvent;
import analytics.AnalyticsScreen;
import adapters.OptionSpinnerAdapter;
import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.util.FilterUtil;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.manager.CardContext;
import in.lansavik.android.core.models.manager.cards.Card;
import in.lansavik.android.core.models.viewmodel.manager.CardViewModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * Implements AnalyticsScreen, so getScreenName, getEventName and getEventProperties below describe
 * this screen's render event.
 */
public class CoachUserListFragment2 extends Fragment implements AnalyticsScreen {

    /**
     * A new adapter is created on every setupViewPager call, so rebuilt tabs never reuse old
     * pages.
     */
    private ParticipantPagerAdapter pagerAdapter;
    private AppCompatSpinner spinner;
    private CardViewModel cardViewModel;
    private String dataJson;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private LinearLayout spinnerLayout;
    /**
     * Filled at the end of initFromArguments from the quick filter's spinner options. It stays
     * null when the card has no filters or the quick filter is not found.
     */
    private ArrayList<CodeName> codeNameOptions = null;
    /**
     * Index of the tab whose code equals the selected quick filter, ignoring case. For example,
     * options [a, b, c] with selected "B" give 1. When nothing matches, the value from the
     * previous build is kept.
     */
    int selectedOptionIndex = 0;
    /**
     * JSON of the card's manager filters, or the filter_values extra returned for request 60216.
     * While it is null, buildFilterValues builds a default filter instead.
     */
    private String filterValues = null;

    /**
     * Starts a plain journey with the bundle below before sending the event. User and module
     * fields are added only when the card context has them.
     */
    private void trackMetricDropdown(String screenName, String dropdownOption, CardViewModel cardViewModel) {
        Bundle b = new Bundle();
        b.putString("journey_type", "activity_view");
        b.putString("journey_start", "item_click");
        b.putBoolean("is_multi_journey_on_same_screen", true);
        JourneyManager.getInstance().startPlainJourney(b);
        Properties map = new Properties();
        map.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        map.put(InstrumentationManager.CustomEventProperties.dropdown_option.toString(), "ACTIVITY");
        if (cardViewModel.getCardContext().getUser() != null) {
            map.put(InstrumentationManager.CustomEventProperties.vymo_id.toString(), cardViewModel.getCardContext().getUser().getVymoId());
            map.put(InstrumentationManager.CustomEventProperties.regions_length.toString(), cardViewModel.getCardContext().getUser().getRegionsLength());
        }
        if (cardViewModel.getCardContext().getModule() != null) {
            map.put(InstrumentationManager.VOListProperties.module_type.toString(), cardViewModel.getCardContext().getModule());
            map.put(InstrumentationManager.VOListProperties.module_code.toString(), cardViewModel.getCardContext().getCode());
        }
        InstrumentationManager.trackEvent("Coach Metric Dropdown Clicked", map);

    }

    /**
     * Builds the same fields as getEventProperties plus dropdown_option "user". After sending, it
     * pops the journey, which the metric branch may have pushed.
     */
    private void trackUserDropdownEvent() {
        // The event is sent, and the current journey popped, only when isMultiJourney holds.
        if (JourneyManager.getInstance().isMultiJourney()) {

            Properties map = new Properties();
            map.put(InstrumentationManager.CustomEventProperties.source_action.toString(), JourneyManager.getInstance().getCurrentSource().getAction());
            map.put(InstrumentationManager.Coach.card_type.toString(), cardViewModel.getCardContext().getType());
            if (cardViewModel.getCardContext().getUser() != null) {
                map.put(InstrumentationManager.CustomEventProperties.vymo_id.toString(), cardViewModel.getCardContext().getUser().getVymoId());
                map.put(InstrumentationManager.CustomEventProperties.regions_length.toString(), cardViewModel.getCardContext().getUser().getRegionsLength());
            }
            map.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
            map.put(InstrumentationManager.CustomEventProperties.dropdown_option.toString(), "user");

            // The date-range fields are sent only when the selected-filter map holds a value under
            // the card's date-range filter key.
            if (cardViewModel.getCardContext().getSelectedFilters().get(cardViewModel.getCardContext().getDateRangeFilter()) != null) {
                map.put(InstrumentationManager.Coach.filter_type.toString(), "date_range_filter");
                map.put(InstrumentationManager.Coach.filter_value.toString(), cardViewModel.getCardContext().getSelectedFilters().get(cardViewModel.getCardContext().getDateRangeFilter()));
            }
            if (cardViewModel.getCardContext().getModule() != null) {
                map.put(InstrumentationManager.VOListProperties.module_type.toString(), cardViewModel.getCardContext().getModule());
                map.put(InstrumentationManager.VOListProperties.module_code.toString(), cardViewModel.getCardContext().getCode());
            }

            InstrumentationManager.trackEvent("Coach Metric Dropdown Clicked", map);
            JourneyManager.getInstance().popJourney();
        }
    }

    /**
     * Needs the fragment's view, which onCreateView inflates, and a "data" argument holding
     * CardContext JSON. It wires the views, chooses spinner or direct user list, then sets titles
     * and collects quick filter options.
     */
    private void initFromArguments() {
        dataJson = getArguments().getString("data");
        CardContext cardContext = Gson.getInstance().fromJson(dataJson, CardContext.class);
        cardViewModel = new CardViewModel(cardContext, CardViewModel.MANAGER_DASHBOARDDETAILS_TOP);
        viewPager = (ViewPager) getView().findViewById(R.id.viewPager);
        tabLayout = (TabLayout) getView().findViewById(R.id.tabLayout);
        spinner = (AppCompatSpinner) getView().findViewById(R.id.spinner);
        spinnerLayout = (LinearLayout) getView().findViewById(R.id.llSpinner);
        // The arrow icon forwards its click to the spinner, so tapping it opens the same dropdown.
        getView().findViewById(R.id.iv_down).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner.performClick();
            }
        });
        // A null code is reported to Crashlytics with the client name, and the method returns
        // early. Titles, subtitle and quick filter options are then never set.
        if (cardViewModel.getCardContext().getCode() != null) {
            // Manager filters are serialized once here. buildFilterValues then starts from them
            // instead of the default team filter.
            if (cardViewModel.getCardContext().getManagerFilters() != null && !cardViewModel.getCardContext().getManagerFilters().isEmpty()) {
                filterValues = Gson.getInstance().toJson(cardViewModel.getCardContext().getManagerFilters());
            }
            // Only metrics_card and partner_metrics_card, matched ignoring case, get the spinner.
            // getType() must be non-null at this point.
            if ((cardViewModel.getCardContext().getType().equalsIgnoreCase("metrics_card")) || cardViewModel.getCardContext().getType().equalsIgnoreCase("partner_metrics_card")) {
                spinnerLayout.setVisibility(View.VISIBLE);
                // Android calls onItemSelected for the current selection when the spinner first
                // lays out. That first callback is what loads the initial list or user view.
                setupSpinner();
            } else {
                spinnerLayout.setVisibility(View.GONE);
                loadUserFragment();
            }
        } else {
            FirebaseCrashlytics.getInstance().recordException(new Exception("card code is null Client : " + DataController.getClientName() + " Name : " + DataController.getStrippedGoalsText()));
            return;
        }

        // Assumes the host is an AppCompatActivity with a support action bar.
        String screenTitle = cardViewModel.getCardContext().getScreenTitle();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(screenTitle);
        if (PerformanceCardUtils.INSTANCE.isPerformanceTabEnabled()) {
            configureToolbar(screenTitle);
        }
        // The fragment's tag keys the title and subtitle stored for source routing.
        String tag = getTag();
        SourceRouteUtil.addActivitySpecTitle(tag, screenTitle);

        String screenSubTitle = cardViewModel.getCardContext().getScreenSubTitle();
        if (!TextUtils.isEmpty(screenSubTitle)) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(screenSubTitle);
            SourceRouteUtil.addActivitySpecSubTitle(tag, screenSubTitle);
        }
        // These options are used only by setupViewPager, which runs on a later card date event.
        if (cardViewModel.getCardContext().getFilters() != null) {
            InputFieldType quickFilter = FilterUtil.getFilter(cardViewModel.getCardContext().getFilters(), cardViewModel.getCardContext().getQuickFilter());
            if (quickFilter != null) {
                codeNameOptions = new ArrayList(Arrays.asList(quickFilter.getCodeNameSpinnerOptions()));
            }
        }
    }

    /**
     * Clears the user's subordinates on the shared card context before serializing it. Every later
     * use of cardViewModel therefore also sees null subordinates.
     */
    private void loadUserFragment() {
        if (cardViewModel.getCardContext().getUser() != null) {
            cardViewModel.getCardContext().getUser().setSubordinates(null);
        }

        Fragment fragment = new CoachUserListFragment();
        // Copies this fragment's arguments, then overrides three boolean flags and replaces "data"
        // with the current card context JSON.
        Bundle args = new Bundle(getArguments());
        args.putBoolean("screen_rendered_event_on_destroy", false);
        args.putBoolean("end_journey_on_destory", false);
        args.putBoolean("end_source_on_destory", false);
        args.putString("data", Gson.getInstance().toJson(cardViewModel.getCardContext()));
        fragment.setArguments(args);
        // The container is made visible before the child is placed into it.
        getView().findViewById(R.id.container_fl).setVisibility(View.VISIBLE);
        showFragment(fragment);
    }

    public static CoachUserListFragment2 newInstance() {
        return new CoachUserListFragment2();
    }

    /**
     * Replaces whatever fragment is in container_fl, so switching spinner options never stacks
     * fragments. In the new view the child fragment manager is used, which ties the child to this
     * fragment; otherwise the activity's manager is used. commit() runs asynchronously.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        if (DataController.isNewView()) {
            fragmentManager = getChildFragmentManager();
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.container_fl, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();
    }

    /**
     * Runs only when the performance tab is enabled. It shows and titles the BaseActivity toolbar,
     * then adds a menu provider.
     */
    private void configureToolbar(String title) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity instanceof BaseActivity) {
                Toolbar toolbar = ((BaseActivity) activity).getToolbar();
                if (toolbar != null) {
                    toolbar.setVisibility(View.VISIBLE);
                    toolbar.setTitle(title);
                }
            }

            SourceRouteUtil.addActivitySpecTitle("tag", getString(R.string.perf_key_metrics_title));

            // The provider hides the filters menu item while this view's lifecycle is at least
            // STARTED, and AndroidX removes it with that lifecycle. Returning false from
            // onMenuItemSelected leaves item handling to others.
            activity.addMenuProvider(new MenuProvider() {
                @Override
                public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                    MenuItem filterMenu = FilterUtil.getMenuItemByTitle(menu, activity.getString(R.string.filters_menu));
                    if (filterMenu != null)
                        filterMenu.setVisible(false);

                }

                @Override
                public boolean onMenuItemSelected(MenuItem menuItem) {
                    return false;
                }
            }, getViewLifecycleOwner(), Lifecycle.State.STARTED);
        }
    }

    /**
     * Builds one CoachUserListFragment tab per quick filter option. The same card object has its
     * module set to the option's code and is serialized on each pass, so each tab's JSON carries
     * its own module. Afterwards the shared context keeps the last option's module. For example,
     * options [x, y] give tab 0 module x and tab 1 module y, and the context is left with module
     * y.
     */
    private void setupViewPager() {
        if (DataController.isNewView())
            pagerAdapter = new ParticipantPagerAdapter(getChildFragmentManager());
        else
            pagerAdapter = new ParticipantPagerAdapter(getActivity().getSupportFragmentManager());
        // The currently selected quick-filter code. It decides the tab that is opened first.
        String filter = cardViewModel.getCardContext().getSelectedFilters().get(cardViewModel.getCardContext().getQuickFilter());
        for (int i = 0; i < codeNameOptions.size(); i++) {
            CodeName filterValue = codeNameOptions.get(i);
            if (filterValue.getCode().equalsIgnoreCase(filter))
                selectedOptionIndex = i;
            Fragment fragment = new CoachUserListFragment();

            Card card = cardViewModel.getCardContext();
            card.setModule(filterValue.getCode());
            Bundle args = new Bundle(getArguments());
            args.putBoolean("screen_rendered_event_on_destroy", false);
            args.putBoolean("end_journey_on_destory", false);
            args.putBoolean("end_source_on_destory", false);
            args.putString("data", Gson.getInstance().toJson(card));
            fragment.setArguments(args);
            pagerAdapter.addFragment(fragment, filterValue.getName());

        }
        // The adapter is set and the current item chosen before setupWithViewPager, so the tabs
        // take their titles from the names added above.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(selectedOptionIndex);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Position 0 is the user view. Position 1 is the card's list, labelled with the screen title
     * or the card code, depending on config.
     */
    private void setupSpinner() {
        String title;

        if (DataController.useScreenTitle()) {
            title = cardViewModel.getCardContext().getScreenTitle();
        } else {
            title = cardViewModel.getCardContext().getCode();
        }

        // Uppercases only the first character, so "leads" becomes "Leads". This throws if the
        // title is null or empty.
        title = title.substring(0, 1).toUpperCase() + title.substring(1);

        Object[] listOption = {title};

        ArrayList<String> spinnerOptions = new ArrayList<String>();
        spinnerOptions.add(getString(R.string.user_view));
        spinnerOptions.add(StringUtils.getString(R.string.space_list, listOption));
        OptionSpinnerAdapter adapter = new OptionSpinnerAdapter(getContext(), R.layout.custom_spinner, spinnerOptions);
        spinner.setAdapter(adapter);
        // A non-null default navigation other than "users" (ignoring case) preselects the list
        // option. The first selection callback then opens the list instead of users.
        if ((cardViewModel.getCardContext().getMetaData().getDefaultNavigation() != null) && (!"users".equalsIgnoreCase(cardViewModel.getCardContext().getMetaData().getDefaultNavigation()))) {
            spinner.setSelection(1);
        }
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For the list option, the start state comes from the login config lead module
                // whose code equals the card's module. If several match, the last one wins.
                if (position == 1) {
                    String startState = null;
                    for (ModulesListItem item : ConfigAccessor.getLoginConfig().getLeadModules()) {
                        if (item.getCode().equals(cardViewModel.getCardContext().getModule()))
                            startState = item.getStartState();
                    }
                    Fragment fragment;
                    Bundle arguments = new Bundle();
                    // For activities cards, the module itself replaces the start state.
                    if ("activities".equalsIgnoreCase(cardViewModel.getCardContext().getCode())) {
                        startState = cardViewModel.getCardContext().getModule();
                    }
                    // Activities cards open a calendar task list unless the metadata marks AMS v1.
                    // All other cards, and AMS v1 activities, open the lead list.
                    if ("activities".equalsIgnoreCase(cardViewModel.getCardContext().getCode()) && !cardViewModel.getCardContext().getMetaData().isAmsV1()) {
                        fragment = new CalendarItemListFragment();
                        arguments.putString("list_type", "task");
                        arguments.putString("origin", "list");
                        trackMetricDropdown("activity_view", "ACTIVITY", cardViewModel);
                    } else {
                        fragment = new LeadListFragment();
                        // Card type 103 gets no start_state argument, so the lead list receives no
                        // starting state.
                        if (cardViewModel.getCardContext().getCardType() != 103)
                            arguments.putString("start_state", startState);

                        trackMetricDropdown("vo_view", "LEAD", cardViewModel);
                    }
                    // Filter JSON is rebuilt on every selection, so a filter set through
                    // onActivityResult applies on the next switch.
                    arguments.putString("filter_values", buildFilterValues());
                    arguments.putString("mex", String.valueOf(true));
                    arguments.putString("title", cardViewModel.getCardContext().getScreenTitle());
                    fragment.setArguments(arguments);
                    showFragment(fragment);
                } else {
                    // Any position other than 1 tracks the user dropdown and reloads the user
                    // list.
                    trackUserDropdownEvent();
                    loadUserFragment();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Starts from the stored filterValues when set. Otherwise it builds a team filter from the
     * module, the selected date range, and the "type" and "metrics_filter" arguments, where empty
     * arguments are passed as null. It then adds user_id when the card has a user code and
     * re-serializes. For example, {"a":"b"} with user code u1 returns {"a":"b","user_id":"u1"}.
     * The local variable shadows the field, so the field itself is left unchanged.
     */
    public String buildFilterValues() {
        String filterValues = this.filterValues;
        if (filterValues == null) {
            String action = null;
            if (!TextUtils.isEmpty(getArguments().getString("type"))) {
                action = getArguments().getString("type");
            }
            String filter = null;
            if (!TextUtils.isEmpty(getArguments().getString("metrics_filter"))) {
                filter = getArguments().getString("metrics_filter");
            }
            String dateRangeValue = FilterUtil.getSelectedDateRangeValue(cardViewModel.getCardContext().getFilters(), cardViewModel.getCardContext().getDateRangeFilter());
            filterValues = FilterUtil.getBasicFilterForCards(cardViewModel.getCardContext().getModule(), dateRangeValue, "Team", action, filter);
        }
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        Map<String, String> values = Gson.getInstance().fromJson(filterValues, type);
        if (cardViewModel.getCardContext().getUserCode() != null) {
            values.put("user_id", cardViewModel.getCardContext().getUserCode());
        }
        filterValues = Gson.getInstance().toJson(values);
        return filterValues;
    }

    /**
     * Same fields as the user dropdown event, minus dropdown_option. Date-range and module fields
     * are added only when present.
     */
    @Override
    public Properties getEventProperties() {
        Properties properties = new Properties();
        properties.put(InstrumentationManager.CustomEventProperties.source_action.toString(), JourneyManager.getInstance().getCurrentSource().getAction());
        properties.put(InstrumentationManager.Coach.card_type.toString(), cardViewModel.getCardContext().getType());
        if (cardViewModel.getCardContext().getUser() != null) {
            properties.put(InstrumentationManager.CustomEventProperties.vymo_id.toString(), cardViewModel.getCardContext().getUser().getVymoId());
            properties.put(InstrumentationManager.CustomEventProperties.regions_length.toString(), cardViewModel.getCardContext().getUser().getRegionsLength());
        }
        properties.put(InstrumentationManager.CustomEventProperties.screen.toString(), getScreenName());
        if (cardViewModel.getCardContext().getSelectedFilters().get(cardViewModel.getCardContext().getDateRangeFilter()) != null) {
            properties.put(InstrumentationManager.Coach.filter_type.toString(), "date_range_filter");
            properties.put(InstrumentationManager.Coach.filter_value.toString(), cardViewModel.getCardContext().getSelectedFilters().get(cardViewModel.getCardContext().getDateRangeFilter()));
        }
        if (cardViewModel.getCardContext().getModule() != null) {
            properties.put(InstrumentationManager.VOListProperties.module_type.toString(), cardViewModel.getCardContext().getModule());
            properties.put(InstrumentationManager.VOListProperties.module_code.toString(), cardViewModel.getCardContext().getCode());
        }
        return properties;
    }

    @Override
    public String getEventName() {
        return "Coach User List Rendered";
    }

    /**
     * The journey is started, carried forward, before initFromArguments. By then onCreateView has
     * produced the view that init looks up.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_journey_carried_forward", true);
        JourneyManager.getInstance().startFragmentJourney(this, bundle);
        initFromArguments();
    }

    /**
     * Request 60216 with RESULT_OK stores the returned filter JSON for the next buildFilterValues
     * call. It reloads nothing by itself. Every other request code goes to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 60216:
                if (resultCode == Activity.RESULT_OK) {
                    filterValues = data.getStringExtra("filter_values");
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                return;
        }
    }

    /**
     * Opts into the options menu and inflates the layout holding the tabs, pager, spinner and
     * container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_manager_dashboard_list, container, false);
    }

    // Rebuilds the tabs with the newly selected date range for card type 103.
    public void onEvent(CardDateEvent event) {
        // Events for other card types are ignored. The check reads the event's own view model, not
        // this fragment's.
        if (event.getCardViewModel().getCardContext().getCardType() != 103)
            return;
        String option = event.getDateRange().getCode();
        // Stores the new date-range code under the card's date-range filter key. The rebuilt tabs
        // serialize the card context with this value.
        cardViewModel.getCardContext().getSelectedFilters().put(cardViewModel.getCardContext().getDateRangeFilter(), option);
        setupViewPager();
    }

    /**
     * Unregisters here so date events reach onEvent only while resumed. It also records this
     * screen as the source screen name.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().unregister(this);
        }
        DataController.setSourceScreenName(SourceRouteUtil.getScreenName(this));
    }

    /**
     * Records the parent screen name, then registers on the EventBus. The isRegistered check
     * avoids a second registration if the fragment is still registered.
     */
    @Override
    public void onResume() {
        super.onResume();
        DataController.setParentScreenName(getScreenName());
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this))
            de.greenrobot.event.EventBus.getDefault().register(this);
    }

    /**
     * The same name is used in the analytics properties and in the parent screen name set in
     * onResume.
     */
    @Override
    public String getScreenName() {
        return "coach_user_list";
    }
}
