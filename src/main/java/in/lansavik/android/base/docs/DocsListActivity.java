/*
 * Shows document categories as swipeable tabs and routes results from launched screens back to
 * their handlers. onCreate inflates the layout, then bindViews finds the views and loads the
 * category list, and setupListeners wires page tracking before setupPager builds one
 * DocsListFragment per category. Every activity result goes first to the fragments, and
 * chip-selection results then go to the CardCallbacks registered by code in resultHandlers.
 */
package in.lansavik.android.base.docs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;
import com.segment.analytics.Properties;

import app.contentshare.ContentShareUtils;
import app.contentshare.DocsListFragment;
import app.participants.ParticipantPagerAdapter;
import app.view.CardCallbacks;

import analytics.AnalyticsScreen;

import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.base.common.ChipsListener;
import in.lansavik.android.base.inputfields.chips.ChipsEvent;
import in.lansavik.android.base.inputfields.chips.MeetingChipEvent;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.config.docs.ContentCategory;
import in.lansavik.android.core.models.util.VymoConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocsListActivity extends BaseActivity implements AnalyticsScreen, ChipsListener {

    /**
     * Tab strip, pager and adapter are assigned in bindViews and setupPager, so they stay null
     * until onCreate has run.
     */
    private Toolbar toolbar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ParticipantPagerAdapter pagerAdapter;
    /**
     * Index of the page last selected, kept up to date by the page-change listener and used by
     * setupPager as the page to open on.
     */
    int selectedPage = 0;
    int restoredPage = 0;

    /**
     * Starts empty and is replaced in bindViews only when the shared category list has entries, so
     * setupPager can loop over it without a null check.
     */
    private List<ContentCategory> categories = new ArrayList<>();

    /**
     * Handlers keyed by the "code" extra that a chip-selection result carries back;
     * onActivityResult looks them up by that key.
     */
    protected Map<String, CardCallbacks> resultHandlers = new HashMap<>();

    /**
     * Each fragment gets its category as JSON under "category_data", and the category name becomes
     * the tab title.
     */
    private void addCategoryTab(ContentCategory category) {
        Fragment fragment = new DocsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("category_data", Gson.getInstance().toJson(category));
        fragment.setArguments(bundle);
        pagerAdapter.addFragment(fragment, category.getName());
    }

    private void bindViews() {
        toolbar = findViewById(R.id.tool_bar);
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        setSupportActionBar(toolbar);
        Util.showUpButton(this, true);
        setTitle(getString(R.string.docs));
        // Reads the shared categories; an empty or missing list keeps the empty default, which
        // yields a pager with no tabs.
        if (!Util.isListEmpty(ContentShareUtils.getDocumentCategories())) {
            categories = ContentShareUtils.getDocumentCategories();
        }
    }

    private void setupListeners() {
        // Tints the tab indicator with the brand color, falling back to a default when none is
        // configured.
        tabLayout.setSelectedTabIndicatorColor(UiUtil.getBrandedPrimaryColorWithDefault());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The pager is built last, so the adapter is filled only after the tab strip and listener
        // are in place.
        setupPager();
    }

    private void setupPager() {
        pagerAdapter = new ParticipantPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Links the tabs to the pager before any fragment is added, and notifyDataSetChanged below
        // then makes the tabs match the added pages.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < categories.size(); i++) {
            addCategoryTab(categories.get(i));
        }

        pagerAdapter.notifyDataSetChanged();
        // On a fresh start selectedPage is 0, so the first category opens.
        viewPager.setCurrentItem(selectedPage);
    }

    public static void launch(Activity activity, Bundle bundle) {
        // A launch from a null or finishing activity is dropped without starting anything.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A null bundle becomes an empty one, so the intent always receives extras.
        if (bundle == null) {
            bundle = new Bundle();
        }

        Intent intent = new Intent(activity, DocsListActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected TabLayout getTabLayout() {
        return null;
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * A second call with the same code replaces the earlier handler.
     */
    public void putResultHandler(String code, CardCallbacks cardCallbacks) {
        resultHandlers.put(code, cardCallbacks);
    }

    public ChipsListener asChipEventListener() {
        return this;
    }

    @Override
    public void onMeetingChip(MeetingChipEvent event) {
    }

    @Override
    public Properties getEventProperties() {
        return null;
    }

    @Override
    public void onChipsEvent(ChipsEvent event) {
    }

    @Override
    public String getEventName() {
        return null;
    }

    /**
     * Every result is first passed on to the fragments. Request REQUEST_CODE_INPUTFIELD is then handled here and
     * does not reach super; every other request does.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SourceRouteUtil.passDataFromActivityToFragment(this, requestCode, resultCode, data);
        // Chip selection result, routed to the handler registered for its code
        if (requestCode == VymoConstants.REQUEST_CODE_INPUTFIELD) {
            // Only successful results act, and only when at least one handler has been registered.
            if (resultCode == Activity.RESULT_OK && resultHandlers != null
                    && !resultHandlers.isEmpty()) {
                // The handler chosen by the "code" extra gets the full intent plus the
                // "selected_options" string.
                if (data.hasExtra("code")
                        && resultHandlers != null) {
                    resultHandlers.get(data.getStringExtra("code")).
                            launchIntentForResult(data, data.getStringExtra("selected_options"));
                }
                // A true "clear_click" flag also calls launchIntent on the handler under the same
                // code, so one result can reach both calls.
                if (data.hasExtra("clear_click") &&
                        data.getExtras().getBoolean("clear_click")) {
                    resultHandlers.get(data.getStringExtra("code"))
                            .launchIntent(data);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_docs_list);
        bindViews();
        setupListeners();
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
