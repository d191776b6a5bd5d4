/*
 * Builds a power-mode screen entirely in code: a vertical container with a toolbar, and content
 * chosen by the integer state read from the launching intent. State 1 shows a single promotions
 * list, 2 a two-page simulate pager, 3 an app info fragment and 5 a two-page captured-items pager.
 * Toolbar icons arrive later as bitmaps from ImageManager into BitmapHolder objects, which push
 * them onto menu items that already exist. Content is installed from onCreateOptionsMenu, so it
 * appears only after the menu is built. Selections finish the activity and post a bundle carrying
 * the state to EventBus, and leaving by back posts a separate "activity gone" event.
 */
package abbi.io.abbisdk.powermode.ui.testcampaigns;

import abbi.io.abbisdk.R;
import abbi.io.abbisdk.BitmapHolder;
import abbi.io.abbisdk.AnalyticsManager;
import abbi.io.abbisdk.AppInfoFragment;
import abbi.io.abbisdk.CapturedPagerAdapter;
import abbi.io.abbisdk.DrawableUtils;
import abbi.io.abbisdk.ElementItem;
import abbi.io.abbisdk.ElementsFragment;
import abbi.io.abbisdk.EventBus;
import abbi.io.abbisdk.ForwardingImageTarget;
import abbi.io.abbisdk.GoalsFragment;
import abbi.io.abbisdk.ImageKeys;
import abbi.io.abbisdk.ImageManager;
import abbi.io.abbisdk.PromotionsFragment;
import abbi.io.abbisdk.ScreenItem;
import abbi.io.abbisdk.ScreensFragment;
import abbi.io.abbisdk.SimulatePagerAdapter;
import abbi.io.abbisdk.ThemeColors;
import abbi.io.abbisdk.WMLogger;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/**
 * Acts as the PromotionsFragment selection listener, so promotion, element and screen choices made
 * inside child fragments come back here and end the activity.
 */
public class WMPromotionsActivity extends AppCompatActivity implements PromotionsFragment.OnSelectionListener {

    /**
     * Assigned only by setupSimulatePager (state 2); the captured-items adapter is kept in a local
     * instead, so sendSimulateGoals and the filter fallback see null in other states.
     */
    public PagerAdapter pagerAdapter;
    /**
     * Read from the intent with a default of true, and used only when building the captured-items
     * adapter.
     */
    public boolean allowEdit;
    /**
     * Non-null only after setupFilterDrawer succeeds, which happens in states 1 and 2; the filter
     * menu item and onBackPressed check for null before using it.
     */
    public DrawerLayout drawerLayout;
    public LinearLayout container;
    public ViewPager viewPager;
    public CampaignSearchView searchView;
    public MenuItem searchMenuItem;
    public MenuItem simulateMenuItem;
    public MenuItem filterMenuItem;
    public Toolbar toolbar;
    public BitmapHolder expandedIconHolder;
    public BitmapHolder simulateIconHolder;
    public BitmapHolder searchIconHolder;
    public BitmapHolder navIconHolder;
    public BitmapHolder filterActiveIconHolder;
    public BitmapHolder filterIconHolder;
    /**
     * Set only in state 1; the filter listener uses it when present and otherwise falls back to
     * page 0 of the simulate pager.
     */
    public PromotionsFragment promotionsFragment;
    // 1 preview, 2 simulate, 3 app info, 5 captured items
    public int state;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        // A missing extra gives 0, which matches no case: the search item is still added, but
        // there is no title, no filter and no content.
        state = intent.getIntExtra("activity_state", 0);
        allowEdit = intent.getBooleanExtra("is_allow_to_edit", true);
        // The search view must exist before init, because building the filter drawer can reach
        // getIconDrawable, which reads the search view's layout direction, and the menu later uses
        // it as an action view.
        setupSearchView();
        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // State 3 (app info) gets no menu items; its content is still installed further down.
        if (state != 3){
            searchMenuItem = menu.add(0, 123, 0, "Search");
            // The icon is taken from the holder only if its bitmap has already arrived; a bitmap
            // that arrives later is applied by the holder's own setBitmap override in init.
            if (null!=searchMenuItem){
                if (null!=searchIconHolder && null!=searchIconHolder.getBitmap()){
                    final BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), searchIconHolder.getBitmap());
                    searchMenuItem.setIcon(bitmapDrawable);
                }
                // The collapse-action-view flag lets the item expand into the search view and
                // collapse back, which triggers the listeners wired in setupSearchListeners.
                searchMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
                searchMenuItem.setActionView(searchView);
            }

            // Runs every time the menu is created, replacing the previous expand and collapse
            // listeners on the same search view.
            setupSearchListeners();

            // Filter appears only in preview and simulate, the two states that build a filter
            // drawer.
            if (state==2 || state==1){
                filterMenuItem = menu.add(0, R.id.abbi_walk_power_mode_filter_toolbar_icon, 0, "Filter");

                if (null!=filterMenuItem){
                    if (null!=filterIconHolder && null!=filterIconHolder.getBitmap()){
                        final BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), filterIconHolder.getBitmap());
                        filterMenuItem.setIcon(bitmapDrawable);
                    }
                    filterMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                }
            }
            if (state==2){
                simulateMenuItem = menu.add(0, R.id.abbi_walk_power_mode_simulate_toolbar_icon, 0, "Simulate");
                if (null!=simulateMenuItem){
                    if (null!=simulateIconHolder && null!=simulateIconHolder.getBitmap()){
                        final BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), simulateIconHolder.getBitmap());
                        simulateMenuItem.setIcon(bitmapDrawable);
                    }
                    simulateMenuItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                }
            }
        }

        // Content is set up each time the menu is created; a state other than 1, 2, 3 or 5 (such
        // as the default 0) leaves the container with only the toolbar.
        if (state == 1 || state == 2 || state == 3 || state == 5) {
            setupFragment(state);
        }
        // Returning true makes the built menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int i = item.getItemId();

        if (i == R.id.abbi_walk_power_mode_simulate_toolbar_icon) {
            sendSimulateGoals();
        } else if (i == R.id.abbi_walk_power_mode_filter_toolbar_icon) {
            // Without a drawer (states other than 1 and 2) the filter item does nothing here.
            if (null != drawerLayout) {
                drawerLayout.K(Gravity.RIGHT);
            }
        }

        // Other items, including the search item with id 123, go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Meaningful only in state 2: it relies on pagerAdapter being the simulate adapter, with
     * promotions on page 0 and goals on page 1.
     */
    public final void sendSimulateGoals() {

        if (null != pagerAdapter) {
            // instantiateItem returns the fragment the pager already holds at that position, so
            // these are the same instances the user made selections in.
            final PromotionsFragment promotionsFragment = (PromotionsFragment) pagerAdapter.instantiateItem(viewPager, 0);
            final GoalsFragment goalsFragment = (GoalsFragment) pagerAdapter.instantiateItem(viewPager, 1);

            boolean shouldSendToBl;
            // If both lists are empty (0 goals and 0 promotions) nothing is sent and the activity
            // stays open; one selected goal alone is enough to send.
            shouldSendToBl = goalsFragment.getSelectedGoalIds().length > 0 ||
                    promotionsFragment.getSelectedPromotions().length > 0;

            if (shouldSendToBl) {
                sendPromotionsWithGoals(promotionsFragment.getSelectedPromotions(), goalsFragment.getSelectedGoalIds());
                // The analytics event is recorded after sendPromotionsWithGoals has already called
                // finish and posted the bundle.
                AnalyticsManager.getInstance().trackEvent(AnalyticsManager.EVENT_CATEGORY_POWER_MODE, "POWER_MODE_SIMULATE_GOALS_NAMES", goalsFragment.getSelectedGoalNames());

            }
        }
    }

    public final void setupFragment(int state) {
        // The switch reads the field while the bundle below stores the parameter; the only caller
        // passes the field, so both hold the same value.
        switch (this.state) {
            case 1:
                promotionsFragment = new PromotionsFragment();
                final Bundle bundle = new Bundle();
                bundle.putInt("state", state);
                promotionsFragment.setArguments(bundle);
                // In state 1 there is no pager, so search queries go straight to the single
                // promotions fragment.
                if (null != searchView) {
                    searchView.setOnQueryTextListener(promotionsFragment);
                }
                // The target id is the one createContainer gives the container, so the fragment's
                // view goes inside it, below the toolbar.
                final FragmentTransaction beginTransaction = getSupportFragmentManager().q();
                final FragmentTransaction transaction = beginTransaction.b(R.id.abbi_walk_power_mode_main_activity_layout, promotionsFragment);
                transaction.j();
                break;
            case 5:
                // The pager view has to be built before an adapter can be attached to it.
                setupViewPager();
                setupCapturedItemsPager();
                break;

            case 2:
                setupViewPager();
                setupSimulatePager();
                break;

            case 3:
                // App info content is placed in the same container, under an empty tag.
                getSupportFragmentManager().q().c(R.id.abbi_walk_power_mode_main_activity_layout, new AppInfoFragment(), "").j();
                break;
        }
    }


    /**
     * Runs through runOnUiThread so it can be called from any thread; the icon is applied only in
     * state 2, the only state that adds the simulate item.
     */
    public void applyToolbarStyle(final int color, final Drawable icon) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != toolbar) {
                    toolbar.setBackgroundColor(color);
                }
                if (state == 2) {
                    if (null != simulateMenuItem) {
                        simulateMenuItem.setIcon(icon);
                    }
                }
            }
        });
    }

    public void setToolbarTitle(String title) {
        // Only Error is caught here; an Exception thrown by setTitle propagates to the caller.
        try {
            if (null != toolbar) {
                toolbar.setTitle(title);
            }
        } catch (Error e) {
            WMLogger.error(e.getMessage());
        }
    }

    /**
     * Called from sendSimulateGoals; the bundle carries promotion ids, goal ids and the state
     * under the keys "promotions", "goals" and "state".
     */
    public void sendPromotionsWithGoals(String[] selectedPromotions, long[] selectedGoals) {
        try {
            // finish() only requests the close, so the post below still runs in this call.
            finish();
            final Bundle bundle = new Bundle();
            bundle.putStringArray("promotions", selectedPromotions);
            bundle.putInt("state", state);
            bundle.putLongArray("goals", selectedGoals);
            EventBus.getInstance().post("walkme.sdk.BUS_KEY_PROMOTION_CHOSEN", bundle);
        } catch (Exception e) {
            WMLogger.error("Problem selecting promotions: " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onPromotionsSelected(String[] selectedPromotions) {
        try {
            finish();
            final Bundle bundle = new Bundle();
            bundle.putStringArray("promotions", selectedPromotions);
            bundle.putInt("state", state);
            EventBus.getInstance().post("walkme.sdk.BUS_KEY_PROMOTION_CHOSEN", bundle);
        } catch (Exception e) {
            WMLogger.error("Problem selecting promotions: " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onElementSelected(ElementItem element) {
        // A null element throws inside the try and is only logged, leaving the activity finishing
        // with nothing posted.
        try {
            finish();
            final Bundle bundle = new Bundle();
            bundle.putString("element", element.getId());
            bundle.putInt("state", state);
            final Handler handler = new Handler(Looper.getMainLooper());
            // The event is posted 200 ms later on the main looper, after finish has been
            // requested; an exception thrown inside this runnable is outside the surrounding try.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getInstance().post("walkme.sdk.BUS_KEY_SHOW_ELEMENT_CHOSEN", bundle);
                }
            }, 200);
            WMLogger.info("Start Find Element for: " + element);
        } catch (Exception e) {
            WMLogger.error("Problem selecting promotions: " + e.getLocalizedMessage());
        }
    }

    @Override
    public void onScreenSelected(ScreenItem screen) {
        try {
            finish();
            final Bundle bundle = new Bundle();
            bundle.putString("screen", screen.getId());
            bundle.putInt("state", state);
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getInstance().post("walkme.sdk.BUS_KEY_RECAPTURE_SCREEN_CHOSEN", bundle);
                }
            }, 200);
        } catch (Exception e) {
            WMLogger.error("Problem selecting promotions: " + e.getLocalizedMessage());
        }
    }

    /**
     * Used for state 5: page 0 is treated as the screens list and every other page as the elements
     * list, and the search view follows whichever page is shown.
     */
    public final void setupCapturedItemsPager() {
        final CapturedPagerAdapter adapter = new CapturedPagerAdapter(getSupportFragmentManager(), allowEdit);
        if (null != viewPager) {
            viewPager.setAdapter(adapter);
        }
        // The adapter is notified even when there is no pager to attach it to.
        adapter.notifyDataSetChanged();
        final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //Do nothing
            }

            @Override
            public void onPageSelected(int position) {
                if (null != searchView) {
                    if (position == 0) {
                        // The casts depend on CapturedPagerAdapter holding a ScreensFragment at 0
                        // and an ElementsFragment elsewhere; a different type at a position throws
                        // ClassCastException.
                        searchView.setOnQueryTextListener((ScreensFragment) adapter.instantiateItem(viewPager, position));
                    } else {
                        searchView.setOnQueryTextListener((ElementsFragment) adapter.instantiateItem(viewPager, position));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                //Do nothing
            }
        };
        if (null != viewPager) {
            viewPager.addOnPageChangeListener(pageListener);
            // Adding a page listener does not report the page already shown, so one selection is
            // replayed for the current item once the pager has run its posted work, which binds
            // search to the first page.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (null != viewPager) {
                        pageListener.onPageSelected(viewPager.getCurrentItem());
                    }
                }
            });
        }
    }

    /**
     * Used for state 2; besides rebinding search to the visible page, it shows the filter item on
     * the promotions page and hides it on the goals page.
     */
    public final void setupSimulatePager() {
        pagerAdapter = new SimulatePagerAdapter(getSupportFragmentManager());
        if (null != viewPager) {
            viewPager.setAdapter(pagerAdapter);
        }
        pagerAdapter.notifyDataSetChanged();
        final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The local shadows the field only for readability; both refer to the same search
                // view.
                final CampaignSearchView searchView = WMPromotionsActivity.this.searchView;
                if (position == 0) {
                    if (null != searchView) {
                        if (null != pagerAdapter) {
                            searchView.setOnQueryTextListener((PromotionsFragment) pagerAdapter.instantiateItem(viewPager, position));
                        }
                    }

                    // Returns early if the menu has not been built yet; the posted replay below
                    // runs the same logic again once the pager has handled its posted work.
                    if (null == filterMenuItem) return;
                    filterMenuItem.setVisible(true);
                } else {
                    if (null != searchView) {
                        if (null != pagerAdapter) {
                            searchView.setOnQueryTextListener((GoalsFragment) pagerAdapter.instantiateItem(viewPager, position));
                        }
                    }

                    if (null == filterMenuItem) return;
                    filterMenuItem.setVisible(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        if (null != viewPager) {
            viewPager.addOnPageChangeListener(pageListener);
            // Same initial replay as in setupCapturedItemsPager, so page 0 gets search bound and
            // the filter item visible.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (null != viewPager) {
                        pageListener.onPageSelected(viewPager.getCurrentItem());
                    }
                }
            });
        }
    }

    /**
     * Called only for states 1 and 2; the drawer from FilterDrawer wraps the given container and
     * becomes the whole content view.
     */
    public final void setupFilterDrawer(LinearLayout container) {
        try {
            final FilterDrawer filterDrawer = new FilterDrawer(this, container);
            drawerLayout = filterDrawer.getDrawer();
            //add drawer to view
            final DrawerLayout.LayoutParams params = new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.MATCH_PARENT);
            // Right gravity on the layout params; the menu and back handling also pass
            // Gravity.RIGHT to the drawer.
            params.gravity = Gravity.RIGHT;
            setContentView(drawerLayout, params);

            filterDrawer.setOnFilterChangedListener(new FilterDrawer.OnFilterChangedListener() {
                @Override
                public void onFilterChanged(ArrayList<String> selectedPages) {
                    if (null != filterMenuItem) {
                        if (selectedPages.isEmpty()) {
                            // Each holder is checked before getIconDrawable because that method
                            // builds its drawable from this same holder.
                            if (null != filterIconHolder) {
                                final Drawable filterDrawable = getIconDrawable(false);
                                if (null != filterDrawable) {
                                    setFilterIcon(filterDrawable);
                                }
                            }
                        } else {
                            if (null != filterActiveIconHolder) {
                                final Drawable filterDrawable = getIconDrawable(true);
                                if (null != filterDrawable) {
                                    setFilterIcon(filterDrawable);
                                }
                            }
                        }
                    }

                    // State 1 filters its single fragment; state 2 filters page 0 of the simulate
                    // pager, and other states return without filtering.
                    if (null != promotionsFragment) {
                        promotionsFragment.filterByPages(selectedPages);
                    } else {
                        if (null == pagerAdapter || null == viewPager) {
                            return;
                        }
                        final PromotionsFragment promotionsFragment = (PromotionsFragment) pagerAdapter.instantiateItem(viewPager, 0);
                        promotionsFragment.filterByPages(selectedPages);
                    }
                }
            });
        } catch (Exception e) {
            // If construction fails, the error is logged and setContentView is never reached, so
            // the container is not shown.
            WMLogger.error("Failed to create filter view" + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // With a drawer, the branch on C(Gravity.RIGHT) either calls d on the right edge and stays
        // in the activity, or takes the same gone-event-and-back path used when there is no
        // drawer.
        if (null != drawerLayout) {
            if (drawerLayout.C(Gravity.RIGHT)) {
                drawerLayout.d(Gravity.RIGHT);
            } else {
                final Bundle bundle = new Bundle();
                bundle.putInt("state", state);
                // Listeners learn the screen closed without a selection; the bundle carries only
                // the state.
                EventBus.getInstance().post("walkme.sdk.BUS_KEY_PROMOTION_ACTIVITY_GONE", bundle);
                super.onBackPressed();
            }
        } else {
            final Bundle bundle = new Bundle();
            bundle.putInt("state", state);
            EventBus.getInstance().post("walkme.sdk.BUS_KEY_PROMOTION_ACTIVITY_GONE", bundle);
            super.onBackPressed();
        }
    }

    /**
     * Applied on the UI thread and only in states 1 and 2, the states that create the filter item;
     * a null item or drawable is ignored.
     */
    public void setFilterIcon(final Drawable filterDrawable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (state == 1 || state == 2) {
                    if (null != filterMenuItem) {
                        if (null != filterDrawable) {
                            filterMenuItem.setIcon(filterDrawable);
                        }
                    }
                }
            }
        });
    }

    public final void createContainer() {
        // The container is the root for the toolbar and all content, laid out top to bottom.
        container = new LinearLayout(this);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        // This id is the target of the fragment transactions in setupFragment.
        container.setId(R.id.abbi_walk_power_mode_main_activity_layout);
        // Preview and simulate put the container inside the filter drawer; other states set it
        // directly as the content view.
        if (state == 2 || state == 1) {
            setupFilterDrawer(container);
        } else {
            container.setLayoutParams(layoutParams);
            setContentView(container);
        }
    }

    /**
     * Creates six holders, registers one ImageManager target per icon key, then builds the views.
     * Any exception, including one from setupViews, is swallowed without logging.
     */
    public final void init() {
        try {
            expandedIconHolder = new BitmapHolder();
            // The holders for simulate, search and filter also copy each new bitmap onto their
            // menu item. This covers a bitmap that arrives after the menu exists, while
            // onCreateOptionsMenu reads the stored bitmap if it came first.
            simulateIconHolder = new BitmapHolder() {
                @Override
                public void setBitmap(Bitmap bitmap) {
                    super.setBitmap(bitmap);
                    if (null != simulateMenuItem) {
                        simulateMenuItem.setIcon(new BitmapDrawable(getResources(), bitmap));
                    }
                }
            };
            searchIconHolder = new BitmapHolder() {
                @Override
                public void setBitmap(Bitmap bitmap) {
                    super.setBitmap(bitmap);
                    if (null != searchMenuItem) {
                        searchMenuItem.setIcon(new BitmapDrawable(getResources(), bitmap));
                    }
                }
            };
            navIconHolder = new BitmapHolder();
            filterIconHolder = new BitmapHolder() {
                @Override
                public void setBitmap(Bitmap bitmap) {
                    super.setBitmap(bitmap);
                    if (null != filterMenuItem) {
                        filterMenuItem.setIcon(new BitmapDrawable(getResources(), bitmap));
                    }
                }
            };
            filterActiveIconHolder = new BitmapHolder();

            // Each target forwards the bitmap delivered for its key to the holder it wraps,
            // skipping the call when getTarget returns null.
            final ForwardingImageTarget<BitmapHolder> expandedTarget = new ForwardingImageTarget<BitmapHolder>(expandedIconHolder) {
                @Override
                public void setBitmap(Bitmap bitmap) {
                    final BitmapHolder bitmapHolder = getTarget();
                    if (null != bitmapHolder) {
                        bitmapHolder.setBitmap(bitmap);
                    }
                }
            };
            // Keys 1 to 6 map to the expanded, simulate, search, navigation, filter and
            // active-filter holders in that order.
            ImageManager.getInstance().register(ImageKeys.ICON_KEY_1, expandedTarget);

            final ForwardingImageTarget<BitmapHolder> simulateTarget = new ForwardingImageTarget<BitmapHolder>(simulateIconHolder) {
                @Override
                public void setBitmap(Bitmap bitmap) {
                    final BitmapHolder bitmapHolder = getTarget();
                    if (null != bitmapHolder) {
                        bitmapHolder.setBitmap(bitmap);
                    }
                }
            };
            ImageManager.getInstance().register(ImageKeys.ICON_KEY_2, simulateTarget);

            final ForwardingImageTarget<BitmapHolder> searchTarget = new ForwardingImageTarget<BitmapHolder>(searchIconHolder) {
                @Override
                public void setBitmap(Bitmap bitmap) {
                    final BitmapHolder bitmapHolder = getTarget();
                    if (null != bitmapHolder) {
                        bitmapHolder.setBitmap(bitmap);
                    }
                }
            };
            ImageManager.getInstance().register(ImageKeys.ICON_KEY_3, searchTarget);

            final ForwardingImageTarget<BitmapHolder> navTarget = new ForwardingImageTarget<BitmapHolder>(navIconHolder) {
                @Override
                public void setBitmap(Bitmap bitmap) {
                    final BitmapHolder bitmapHolder = getTarget();
                    if (null != bitmapHolder) {
                        bitmapHolder.setBitmap(bitmap);
                    }
                }
            };
            ImageManager.getInstance().register(ImageKeys.ICON_KEY_4, navTarget);

            final ForwardingImageTarget<BitmapHolder> filterTarget = new ForwardingImageTarget<BitmapHolder>(filterIconHolder) {
                @Override
                public void setBitmap(Bitmap bitmap) {
                    final BitmapHolder bitmapHolder = getTarget();
                    if (null != bitmapHolder) {
                        bitmapHolder.setBitmap(bitmap);
                    }
                }
            };
            ImageManager.getInstance().register(ImageKeys.ICON_KEY_5, filterTarget);

            final ForwardingImageTarget<BitmapHolder> filterActiveTarget = new ForwardingImageTarget<BitmapHolder>(filterActiveIconHolder) {
                @Override
                public void setBitmap(Bitmap bitmap) {
                    final BitmapHolder bitmapHolder = getTarget();
                    if (null != bitmapHolder) {
                        bitmapHolder.setBitmap(bitmap);
                    }
                }
            };
            ImageManager.getInstance().register(ImageKeys.ICON_KEY_6, filterActiveTarget);

            // The views are built last, so the holders already exist when setupToolbar schedules
            // its navigation icon read.
            setupViews();
        } catch (Exception ignored) {
        }
    }

    public final void setupSearchListeners() {
        if (null != searchView) {
            // On collapse the toolbar goes back to the color #FF0084FF with the simulate icon, and
            // the filter shows its plain icon even when a filter is selected.
            searchView.setOnSearchViewCollapsedEventListener(new CampaignSearchView.OnSearchViewCollapsedListener() {
                @Override
                public void onCollapsed() {
                    if (null != simulateIconHolder) {
                        // The filter icon is reset only inside this check, so a null simulate
                        // holder skips both updates; the filter drawable here is built directly
                        // from the bitmap, without getIconDrawable's direction check.
                        applyToolbarStyle(Color.parseColor("#FF0084FF"), new BitmapDrawable(getResources(), simulateIconHolder.getBitmap()));

                        if (null != filterIconHolder) {
                            final BitmapDrawable filterDrawable = new BitmapDrawable(getResources(), filterIconHolder.getBitmap());
                            setFilterIcon(filterDrawable);
                        }
                    }
                }
            });
            searchView.setOnSearchViewExpandedEventListener(new CampaignSearchView.OnSearchViewExpandedListener() {
                @Override
                public void onExpanded() {
                    // On expand the toolbar turns white and the simulate item shows the expanded
                    // icon; applyToolbarStyle ignores the icon outside state 2.
                    if (null != expandedIconHolder) {
                        final BitmapDrawable simulateDrawable = new BitmapDrawable(getResources(), expandedIconHolder.getBitmap());
                        applyToolbarStyle(Color.WHITE, simulateDrawable);

                        if (null != filterIconHolder) {
                            final Drawable filterDrawable = getIconDrawable(false);
                            if (null != filterDrawable) {
                                setFilterIcon(filterDrawable);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the toolbar, titles it by state, makes it the support action bar and adds it to the
     * container as its first child, above any pager or fragment added later.
     */
    public final void setupToolbar() {
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        toolbar = new Toolbar(this);
        toolbar.setId(R.id.abbi_walk_power_mode_searchtoolbar);
        toolbar.setBackgroundColor(Color.parseColor(ThemeColors.TOOLBAR_COLOR));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setLayoutParams(layoutParams);

        final Handler handler = new Handler(Looper.getMainLooper());
        // The navigation icon is read 10 ms later on the main looper, using whatever bitmap the
        // holder holds at that moment; a later bitmap for that holder does not update the toolbar.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != toolbar) {
                    if (null != navIconHolder) {
                        final BitmapDrawable navDrawable = new BitmapDrawable(getResources(), navIconHolder.getBitmap());
                        toolbar.setNavigationIcon(navDrawable);
                    }
                }
            }
        }, 10);

        // Titles follow the state codes: 2 Simulate, 1 Preview, 3 App Info, 5 Captured Items; any
        // other value leaves the title unset.
        switch (state) {
            case 2:
                toolbar.setTitle("Simulate");
                break;
            case 1:
                toolbar.setTitle("Preview");
                break;
            case 3:
                toolbar.setTitle("App Info");
                break;
            case 5:
                toolbar.setTitle("Captured Items");
                break;

        }

        ViewCompat.A0(toolbar, 1.0F);
        //make this the action bar for the app
        setSupportActionBar(toolbar);
        //the navigation icon acts as back
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        if (null != container) {
            // The container is created first by setupViews, so this check passes on the normal
            // path.
            container.addView(toolbar);
        }
    }

    /**
     * Query listeners are attached later by setupFragment or by the page listeners, depending on
     * the state.
     */
    public final void setupSearchView() {
        searchView = new CampaignSearchView(this);
        searchView.setQueryHint("Search Campaigns");
        searchView.setSubmitButtonEnabled(false);

    }

    /**
     * Used for states 2 and 5; the pager fills a vertical wrapper that is appended to the
     * container below the toolbar.
     */
    public final void setupViewPager() {
        final LinearLayout viewPagerLayout = new LinearLayout(this);
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewPagerLayout.setOrientation(LinearLayout.VERTICAL);
        viewPagerLayout.setLayoutParams(params);
        viewPager = new ViewPager(this);
        final LinearLayout.LayoutParams viewPagerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(viewPagerParams);
        // A fixed id is set on the pager, which the FragmentManager-based pager adapters attached
        // to it rely on.
        viewPager.setId(R.id.abbi_walk_power_mode_view_pager);
        try {
            final TabLayout tabLayout = new TabLayout(this);
            final LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tabLayout.setBackgroundColor(Color.parseColor(ThemeColors.TOOLBAR_COLOR));
            tabLayout.setLayoutParams(tabParams);
            try {
                tabLayout.K(Color.parseColor(ThemeColors.TAB_TEXT_COLOR), Color.parseColor(ThemeColors.TAB_TEXT_COLOR));
            } catch (Throwable t) {
                WMLogger.error(t.getMessage());
            }
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(ThemeColors.TAB_INDICATOR_COLOR));
            final ViewPager.LayoutParams viewParams = new ViewPager.LayoutParams();
            viewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            viewParams.gravity = Gravity.TOP;
            // The tab strip is placed as a child of the pager itself, with top gravity and full
            // width.
            viewPager.addView(tabLayout, viewParams);
        } catch (Throwable t) {
            WMLogger.error(t.getMessage());
        }

        viewPagerLayout.addView(viewPager);
        if (null != container) {
            container.addView(viewPagerLayout);
        }
    }

    /**
     * Only from API 21: the translucent flag is cleared and system bar backgrounds enabled so the
     * status bar shows the theme color.
     */
    public final void configureStatusBar() {
        final Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //change android 5.0+ status bar color
            window.setStatusBarColor(Color.parseColor(ThemeColors.STATUS_BAR_COLOR));
        }
    }

    /**
     * The container has to exist before setupToolbar adds the toolbar to it.
     */
    public final void setupViews() {
        createContainer();
        setupToolbar();
        //configuring status bar is required only for API level 21 and above
        configureStatusBar();
    }

    /**
     * Picks the active or plain filter holder and wraps its bitmap; when ViewCompat.U on the
     * search view is true the drawable is mirrored. It returns null only when the chosen holder is
     * null.
     */
    public final Drawable getIconDrawable(boolean isActive) {
        final boolean isRtl = ViewCompat.U(searchView);
        BitmapDrawable bitmapDrawable;
        BitmapHolder dHolder = isActive ? filterActiveIconHolder : filterIconHolder;
        if (null != dHolder) {
            bitmapDrawable = new BitmapDrawable(getResources(), dHolder.getBitmap());
            if (isRtl) {
                DrawableUtils.mirror(bitmapDrawable);
            }
            return bitmapDrawable;
        }
        return null;

    }
}
