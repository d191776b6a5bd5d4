/*
 * Builds a swipeable pager for a card's pages and keeps it in step with a shared page cache.
 * createCardView inflates the layout, caches each page that is missing or computed, wraps each
 * code's cached page in a PageItem with a PageFetcher, and hands the items to the pager adapter;
 * if the cache throws, it returns a fresh layout showing an error text. When the pager settles,
 * the current page is requested through PageRequest if stale, and the request reports back through
 * onPageLoaded or onPageError, which write to the cache and rebuild the items. Cache keys come
 * from PageRequest.buildPageUrl, so every lookup depends on the filters PageRequest currently
 * holds.
 */
package app.pages.card;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.getvymo.android.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.base.util.ui.VymoCustomViewPager;
import in.lansavik.android.base.view.CustomTabLayout;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.config.Menu;
import in.lansavik.android.core.models.config.MenuSectionItem;
import in.lansavik.android.core.models.config.Section;
import in.lansavik.android.core.models.hello.Card;
import in.lansavik.android.core.models.hello.Page;
import in.lansavik.android.core.network.cache.api.DataCacheException;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import app.config.ConfigAccessor;
import app.config.DataController;
import app.ui.adapter.ListItemAdapter;
import cache.DataCache;
import ui.targetcard.TargetCardPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardPager implements ViewPager.OnPageChangeListener {
  private final Activity activity;
  private Card card;
  private TargetCardPagerAdapter adapter;
  private VymoCustomViewPager viewPager;
  private LinearLayout rootView;
  /**
   * Index of the page last passed to a request; starting at -1 means the first check can never
   * match a real index.
   */
  private int lastSelected = -1;
  /**
   * Read from DataController when the view is built; it stamps newly cached pages and is the
   * threshold for staleness in isPageStale.
   */
  private long lastUpdate;
  /**
   * Starts at 0 and changes only when scrolling goes idle, so it survives repeated createView
   * calls on the same instance.
   */
  private int currentPage;
  private List<String> pageCodes = new ArrayList<>();
  /**
   * Keyed by page index; entries are created once and then updated in place, so the map the
   * adapter holds stays current.
   */
  private Map<Integer, PageItem> pageItems;
  private ListItemAdapter cardView;
  private String logTag = "TCC";
  private Map<String, String> filters;
  private Bundle savedFilters;

  /**
   * Lets the anonymous listeners in createView reach the enclosing instance's pager.
   */
  static VymoCustomViewPager getViewPager(CardPager cardPager) {
    return cardPager.viewPager;
  }

  public CardPager(Activity activity, Map<String, String> filters, Bundle savedFilters) {
    this.activity = activity;
    this.pageItems = new HashMap<>();
    this.filters = filters;
    this.savedFilters = savedFilters;
  }

  /**
   * Requests the current page only when it is not the one last requested and isPageStale says it
   * needs data. Example: lastSelected -1, currentPage 0, stale, so page 0 is requested and
   * lastSelected becomes 0; a later idle event on page 0 is skipped, so one page never gets two
   * requests in a row.
   */
  private void loadSelectedPage() throws DataCacheException {
    if (lastSelected != currentPage && isPageStale(currentPage)) {
      lastSelected = currentPage;
      new PageRequest(pageCodes.get(lastSelected), this, filters)
          .execute(card.getPages().get(currentPage));
    }
  }

  private void refresh() {
    notifyAdapter();
  }

  /**
   * Packs the module's config map as JSON under "strings", the pref name of the main-menu item
   * whose start state equals the card's module, the filters as JSON and the saved filters. When
   * several menu items match, the last one wins because putString overwrites.
   */
  private Bundle buildArguments(Card card) {
    Bundle arguments = new Bundle();
    String module = card.getModule();
    if (ConfigAccessor.getConfigMapForKey(module) != null) {
      arguments.putString(
          "strings", Gson.getInstance().toJson(ConfigAccessor.getConfigMapForKey(module)));
    }
    Menu mainMenu = ConfigAccessor.getMainMenu();
    if (mainMenu != null && mainMenu.getSections() != null && !mainMenu.getSections().isEmpty()) {
      for (Section section : mainMenu.getSections()) {
        if (section != null
            && section.getSectionItems() != null
            && !section.getSectionItems().isEmpty()) {
          for (MenuSectionItem menuSectionItem : section.getSectionItems()) {
            if (menuSectionItem.getStartState() != null
                && menuSectionItem.getStartState().equals(module)) {
              arguments.putString("pref_name", menuSectionItem.getPrefName());
            }
          }
        }
      }
    }
    arguments.putString("filter_values", Gson.getInstance().toJson(filters));
    arguments.putBundle("saved_filters", savedFilters);
    return arguments;
  }

  /**
   * Fills pageCodes and seeds the cache before refreshPages, because updatePageItems and
   * isPageStale look pages up by those codes; the adapter is created only after pageItems is
   * filled.
   */
  private LinearLayout createView(
      LayoutInflater inflater,
      SwipeRefreshLayout refreshLayout,
      ListItemAdapter cardView,
      Card card,
      Map<String, String> filters,
      Bundle savedFilters)
      throws DataCacheException {
    this.card = card;
    this.cardView = cardView;
    this.rootView =
        (LinearLayout) inflater.inflate(R.layout.target_card_pager, null /*parent*/);
    this.viewPager =
        this.rootView.findViewById(R.id.list_pager);
    this.viewPager.addOnPageChangeListener(this);
    this.filters = filters;
    this.savedFilters = savedFilters;

    // Disable pull-to-refresh while the pager is mid-swipe.
    this.viewPager.setOnTouchListener(
        new View.OnTouchListener() {

          @Override
          public boolean onTouch(View v, MotionEvent event) {
            // Offset within the current page: with width 1080 and scrollX 1500 the result is 420,
            // which is mid-swipe, so pull-to-refresh is turned off; offsets within 8 px of either
            // edge count as settled.
            int scroll = Math.abs(v.getScrollX() % v.getWidth());
            if (scroll > 8 && scroll < v.getWidth() - 8) {
              refreshLayout.setEnabled(false);
              // Stops the view two levels up from intercepting the rest of the gesture, so the
              // horizontal swipe is not taken over.
              getViewPager(CardPager.this).getParent().getParent().requestDisallowInterceptTouchEvent(true);
            } else {
              refreshLayout.setEnabled(true);
            }
            // Returning false leaves the touch to the pager's own handling.
            return false;
          }
        });

    this.lastUpdate = DataController.getCachedLongValueMu();
    this.pageCodes.clear();
    for (Page curPage : card.getPages()) {
      this.pageCodes.add(curPage.getCode());
      String url = PageRequest.buildPageUrl(curPage.getCode());
      Page cachedPage = DataCache.getInstance().get(url);
      // Pages already cached and not computed keep their cached copy, including any data or error;
      // computed pages are always replaced by the card's copy stamped with lastUpdate.
      if (cachedPage == null || curPage.isComputed()) {
        // Cache pages that are missing or computed
        curPage.setLastUpdated(this.lastUpdate);
        DataCache.getInstance().put(url, curPage);
      }
    }
    this.refreshPages();

    this.adapter = new TargetCardPagerAdapter(this.activity, this.pageItems, this);
    this.viewPager.setAdapter(this.adapter);
    // currentPage is restored only when it is a valid index in the new page list.
    if (this.currentPage != -1 && this.currentPage < this.pageCodes.size()) {
      this.viewPager.setCurrentItem(this.currentPage);
    }

    // One-shot listener: on the first layout it removes itself and asks for one more layout pass.
    this.viewPager.getViewTreeObserver()
        .addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
              @Override
              public void onGlobalLayout() {
                getViewPager(CardPager.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                getViewPager(CardPager.this).requestLayout();
              }
            });

    CustomTabLayout tabLayout = this.rootView.findViewById(R.id.tab_layout);
    Drawable indicatorUnselected =
        ContextCompat.getDrawable(this.activity, R.drawable.default_indicator);
    Drawable indicatorSelected =
        ContextCompat.getDrawable(this.activity, R.drawable.default_indicator);

    // Only the unselected indicator is tinted with the branded colour; the selected one keeps the
    // drawable as loaded.
    UiUtil.paintImageInBrandedColor(indicatorUnselected);
    tabLayout.setIndicatorDrawables(indicatorUnselected, indicatorSelected);

    // A single page gets no tab strip; two or more are linked to the pager.
    if (card.getPages().size() < 2) {
      tabLayout.setVisibility(View.GONE);
    } else {
      tabLayout.setupWithViewPager(this.viewPager);
    }

    return this.rootView;
  }

  /**
   * Unlike reloadPages this does not notify the adapters, because during createView the pager
   * adapter does not exist yet.
   */
  private void refreshPages() throws DataCacheException {
    updatePageItems();
    loadSelectedPage();
  }

  private void notifyAdapter() {
    this.adapter.notifyDataSetChanged();
    this.cardView.notifyDataSetChanged();
  }

  /**
   * A page is stale only while online, and only if its cached copy is not computed or was stamped
   * before lastUpdate. Example: lastUpdate 200 and a computed page stamped 150 gives stale;
   * stamped 200 gives not stale. The cached page must exist; createView caches any missing one
   * first.
   */
  private boolean isPageStale(int pageIndex) throws DataCacheException {
    String key = PageRequest.buildPageUrl(this.pageCodes.get(pageIndex));
    Page cachedPage = DataCache.getInstance().get(key);

    return NetworkUtil.isConnected(VymoApplication.getAppContext())
        && (!cachedPage.isComputed() || lastUpdate > cachedPage.getLastUpdated());
  }

  /**
   * For every index builds a new PageFetcher with freshly built arguments and either adds a
   * PageItem or updates the existing one, so items always reflect the cache's current contents.
   */
  private void updatePageItems() throws DataCacheException {
    for (int i = 0; i < this.pageCodes.size(); i++) {
      String url = PageRequest.buildPageUrl(this.pageCodes.get(i));
      Page page = DataCache.getInstance().get(url);

      PageFetcher fetcher = new PageFetcher(page, buildArguments(this.card));
      if (!this.pageItems.containsKey(i)) {
        this.pageItems.put(i, new PageItem(page, fetcher));
      } else {
        this.pageItems.get(i).update(page, fetcher);
      }
    }
  }

  /**
   * Same rebuild as refreshPages, but notifies the pager and list adapters instead of starting a
   * load.
   */
  private void reloadPages() throws DataCacheException {
    updatePageItems();
    refresh();
  }

  public Activity getActivity() {
    return this.activity;
  }

  /**
   * On DataCacheException it records the exception to Crashlytics and logs it, drops the partly
   * built view by inflating a new layout, hides the pager and shows the unable_to_fetch_page text
   * if the layout has an error view.
   */
  public LinearLayout createCardView(
      LayoutInflater inflater,
      SwipeRefreshLayout refreshLayout,
      ListItemAdapter cardView,
      Card card,
      Map<String, String> filters,
      Bundle savedFilters) {
    try {
      return createView(inflater, refreshLayout, cardView, card, filters, savedFilters);
    } catch (DataCacheException e) {
      FirebaseCrashlytics.getInstance().recordException(e);
      Log.e(this.logTag, e.getMessage(), e);
    }

    this.rootView = (LinearLayout) inflater.inflate(R.layout.target_card_pager, null /*parent*/);
    this.viewPager =
        this.rootView.findViewById(R.id.list_pager);
    this.viewPager.setVisibility(View.GONE);

    CustomTextView error = this.rootView.findViewById(R.id.error);
    if (error != null) {
      error.setVisibility(View.VISIBLE);
      error.setText(getActivity().getResources().getString(R.string.unable_to_fetch_page));
    }

    return this.rootView;
  }

  /**
   * Sets the error on the page the request was started with, stores it under the request URL, then
   * rebuilds the items and notifies the adapters so the page can show the error.
   */
  void onPageError(String requestUrl, String mError, Page page) {
    try {
      page.setError(mError);
      DataCache.getInstance().put(requestUrl, page);
      updatePageItems();
      notifyAdapter();
    } catch (DataCacheException e) {
      FirebaseCrashlytics.getInstance().recordException(e);
      Log.e(this.logTag, e.getMessage(), e);
    }
  }

  /**
   * Caches the response under the URL it was fetched from, then rebuilds every item and notifies
   * the adapters.
   */
  void onPageLoaded(String requestUrl, Page page) {
    try {
      DataCache.getInstance().put(requestUrl, page);
      reloadPages();
    } catch (DataCacheException e) {
      FirebaseCrashlytics.getInstance().recordException(e);
      Log.e(this.logTag, e.getMessage(), e);
    }
  }

  /**
   * Called by PageFetcher.load before a retry so the page no longer shows its old error while the
   * new request runs.
   */
  public void clearError(String pageCode) {
    try {
      Page previousPage = DataCache.getInstance().get(PageRequest.buildPageUrl(pageCode));
      previousPage.setError(null);
      DataCache.getInstance().put(PageRequest.buildPageUrl(pageCode), previousPage);
      reloadPages();
    } catch (DataCacheException e) {
      FirebaseCrashlytics.getInstance().recordException(e);
      Log.e(this.logTag, e.getMessage(), e);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    // Work happens only when the pager comes to rest, so each swipe triggers at most one load
    // rather than one per scroll frame.
    if (state == ViewPager.SCROLL_STATE_IDLE) {
      currentPage = viewPager.getCurrentItem();
      viewPager.requestLayout();
      try {
        loadSelectedPage();
      } catch (Exception e) {
        FirebaseCrashlytics.getInstance().recordException(e);
        Log.e(this.logTag, e.getMessage(), e);
      }
    }
  }
}
