/*
 * Builds and maintains a hello-screen card that shows one carousel page per page code.
 * createCardView goes through bindCarousel, which collects the page codes that have categories,
 * seeds DataCache with each page under its fetch URL, builds PageCardItems and sets the pager
 * adapter; on any failure it returns a plain layout with an error text instead. Selecting a page
 * calls loadSelectedPage, which starts a PageFetcher when the cached page is stale. Fetched pages,
 * fetch errors and cleared errors are written back to the cache, and then the whole carousel is
 * rebuilt. The cache keys depend on PageFetcher's static filters.
 */
package hello.page;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.getvymo.android.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.hello.CarrouselHelloCard;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.config.Menu;
import in.lansavik.android.core.models.config.MenuSectionItem;
import in.lansavik.android.core.models.config.ModulesListItem;
import in.lansavik.android.core.models.config.Section;
import in.lansavik.android.core.models.hello.Card;
import in.lansavik.android.core.models.hello.Category;
import in.lansavik.android.core.models.hello.Page;
import in.lansavik.android.core.network.cache.api.DataCacheException;
import in.lansavik.android.core.ui.customviews.CustomTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.config.ConfigAccessor;
import app.config.DataController;
import app.ui.adapter.ListItemAdapter;
import cache.DataCache;
import lead.card.adapter.LeadCardAdapter;

public class LeadCardController implements View.OnClickListener {
  private Bundle savedFilters = null;
  private String logTag = "LCC";
  private Activity activity;
  private Card card;
  private CarrouselHelloCard carouselCard;
  /**
   * Starts at -1 so the first selection always passes the same-page guard in loadSelectedPage.
   */
  private int previousIndex = -1;
  /**
   * Defaults to 0 and is updated only by the page-change callback; bindCarousel restores it after
   * each rebuild.
   */
  private int selectedIndex;
  /**
   * Largest category count across the collected pages; each PageCardItem receives it and hides
   * part of its content when it exceeds 3.
   */
  private int categoryCount = 0;
  /**
   * Refreshed from DataController on every bind; it stamps seeded pages and is compared with a
   * cached page's stamp to decide whether to refetch.
   */
  private long lastUpdated;
  private LayoutInflater inflater;
  /**
   * Positions match carousel positions, and only pages with categories are listed, so an index
   * into this list is a pager position.
   */
  private List<String> pageCodes = new ArrayList<>();
  private Map<String, String> filters;

  /**
   * Rebuilt in place by rebuildItems; the adapter receives a copy taken in bindCarousel.
   */
  private List<PageCardItem> cardItems;
  private LinearLayout container;
  private LeadCardAdapter pagerAdapter;
  private ViewPager2.OnPageChangeCallback pageChangeListener;
  private SwipeRefreshLayout refreshLayout;

  public LeadCardController(Activity activity, Map<String, String> filters, Bundle savedFilters) {
    this.activity = activity;
    this.cardItems = new ArrayList<>();
    this.filters = filters;
    this.savedFilters = savedFilters;
    // The callback must exist before the first bind, because bindCarousel attaches it to the
    // carousel.
    initPageListener();
  }

  /**
   * Stores every input before binding, because bindCarousel and the methods it calls read
   * inflater, refreshLayout, card and filters from the fields.
   */
  private LinearLayout inflateCard(LayoutInflater inflater, SwipeRefreshLayout refreshLayout, Card card, Map<String,
          String> filters, Bundle savedFilters) throws DataCacheException {
    this.card = card;
    this.filters = filters;
    this.savedFilters = savedFilters;
    this.inflater = inflater;
    this.refreshLayout = refreshLayout;
    bindCarousel(false);
    return container;
  }


  private void loadSelectedPage() throws DataCacheException {

    // Example: previousIndex -1 and selectedIndex 0 with a stale page starts a fetch and sets
    // previousIndex to 0, so a later rebind that leaves the index at 0 does not fetch again.
    if (previousIndex != selectedIndex && shouldLoadPage(selectedIndex)) {
      previousIndex = selectedIndex;

      new PageFetcher(card.getModule(), pageCodes.get(selectedIndex), this, filters).fetch();
    }
  }

  /**
   * Builds the arguments for CategoryClickHandler: start state, module strings, menu pref name,
   * title, filters as JSON and the saved filters.
   */
  private Bundle buildPageBundle(Card card) {
    Bundle bundle = new Bundle();
    String startState = card.getModule();
    String title = "";

    if (startState != null) {
      bundle.putString("start_state", startState);
      ModulesListItem moduleItem = ConfigAccessor.getModuleByStartState(startState);
      if(moduleItem != null && !TextUtils.isEmpty(moduleItem.getName())) {
        title = moduleItem.getName();
    }
    }

    if(ConfigAccessor.getConfigMapForKey(startState) != null) {
      bundle.putString("strings",Gson.getInstance().toJson(ConfigAccessor.getConfigMapForKey(startState)));
    }

    Menu mainMenu = ConfigAccessor.getMainMenu();
    if(mainMenu != null && mainMenu.getSections() != null && !mainMenu.getSections().isEmpty()) {
      for(Section section:mainMenu.getSections()) {
        if(section != null && section.getSectionItems()!= null && !section.getSectionItems().isEmpty()) {
          for(MenuSectionItem sectionItem:section.getSectionItems()) {
            // When several menu items share the start state, the last match sets pref_name.
            if(sectionItem.getStartState() !=null && sectionItem.getStartState().equals(startState)) {
              bundle.putString("pref_name",sectionItem.getPrefName());
            }
          }
        }
      }
    }

    if( !TextUtils.isEmpty(title))
        bundle.putString("title", title);

    // For task cards a non-empty card name overrides the module title set above.
    if(("task".equals(card.getType()) && card.getName()!=null && !card.getName().isEmpty())){
      bundle.putString("title", card.getName());
    }
    bundle.putString("filter_values", Gson.getInstance().toJson(filters));
    bundle.putBundle("saved_filters", savedFilters);
    return bundle;
  }

  private void refreshCard(Card card) throws DataCacheException {

    // Order matters: the header and items must exist before loadSelectedPage, which may fetch and
    // trigger a rebuild.
    bindCardHeader(card);
    rebuildItems();
    loadSelectedPage();
  }

  private void initPageListener() {
    pageChangeListener = new ViewPager2.OnPageChangeCallback() {
      @Override
      public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
      }

      @Override
      public void onPageScrolled(final int position,
                                 float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);

      }

      @Override
      public void onPageSelected(final int position) {
        super.onPageSelected(position);
        // Only records the position; the fetch decision is left to loadSelectedPage.
        LeadCardController.this.selectedIndex = position;


        try {
          loadSelectedPage();
        } catch (Exception e) {
          FirebaseCrashlytics.getInstance().recordException(e);
          Log.e(logTag, e.getMessage(), e);
        }
      }
    };
  }

  /**
   * Expects a cached page for the code, which collectCategories seeds for every listed code.
   * Example: a computed page stamped 100 with lastUpdated 200 reloads when online, and an
   * uncomputed page always reloads when online.
   */
  private boolean shouldLoadPage(int i) throws DataCacheException {
    String url = PageFetcher.buildUrl(pageCodes.get(i), card.getModule());
    Page page;
    page = (Page) DataCache.getInstance().get(url);
    return NetworkUtil.isConnected(VymoApplication.getAppContext())
            && (!page.isComputed() || lastUpdated > page.getLastUpdated());
  }

  private void bindCardHeader(Card card) {
    TextView titleView = (TextView) container.findViewById(R.id.card_heading);
    String title = card.getName();
    if (title != null && !title.isEmpty()) {
      titleView.setText(title);
    }
    // The count view doubles as a View all link whose clicks go to onClick.
    TextView viewAll = (TextView) container.findViewById(R.id.count);
    viewAll.setText(getActivity().getString(R.string.view_all_without_count));
    viewAll.setTextColor(UiUtil.getBrandedPrimaryColorWithDefault());
    viewAll.setOnClickListener(this);
  }

  /**
   * Re-inflating with updateArrows true re-runs collectCategories and refreshCard, so a rebuild
   * can itself start another fetch for the selected page.
   */
  private void refreshPages() throws DataCacheException {


    rebuildItems();
    bindCarousel(true);
  }

  /**
   * One item per page code, each with its own click handler and a freshly built page bundle, so an
   * error stored on a cached page shows on its item.
   */
  private void rebuildItems() throws DataCacheException {
    List<PageCardItem> pageCardItems = new ArrayList<PageCardItem>();
    for (String s : pageCodes) {
      String url = PageFetcher.buildUrl(s, card.getModule());
      Page page = (Page) DataCache.getInstance().get(url);
      CategoryClickHandler clickHandler = new CategoryClickHandler(page, activity, buildPageBundle(
          card), card);


      pageCardItems.add(PageCardItem.create(categoryCount, page, clickHandler, this));
    }
    // Clearing and refilling keeps the same list object that other code holds.
    cardItems.clear();
    cardItems.addAll(pageCardItems);


  }


  /**
   * Example: pages A with 3 categories, B with 5 and C with none give pageCodes [A, B],
   * categoryCount 5, and a Crashlytics report for C.
   */
  private void collectCategories() throws DataCacheException {
    pageCodes.clear();
    int sizeLimit = 0;

    for (Page pageItem : card.getPages()) {
      if (pageItem.getCategories() != null && !pageItem.getCategories().isEmpty()) {
        pageCodes.add(pageItem.getCode());
        String url = PageFetcher.buildUrl(pageItem.getCode(), card.getModule());

        Page page = (Page) DataCache.getInstance().get(url);
        // The card's copy replaces the cache entry when nothing is cached yet or when the card's
        // page is already computed, stamped with the current lastUpdated.
        if (page == null || pageItem.isComputed()) {
          pageItem.setLastUpdated(lastUpdated);
          DataCache.getInstance().put(url, pageItem);
        }

        if (pageItem.getCategories().size() > sizeLimit) {
          sizeLimit = pageItem.getCategories().size();
        }
      } else {

        FirebaseCrashlytics.getInstance()
            .recordException(new Exception("Class " + getClass().getSimpleName() + " does not have categories for "
                + "PageCode" + pageItem.getCode() + ". " + DataController.getClientName()+" "+DataController.getStrippedGoalsText()));
        Log.e(logTag, " does not have categories for PageCode" + pageItem.getCode());
      }
    }
    categoryCount = sizeLimit;


  }

  private void bindCarousel(boolean updateArrows) throws DataCacheException {

    // Passing the current container lets inflateLayout reuse it; updateArrows is false on the
    // first bind and true on refreshes.
    container = CarrouselHelloCard.Companion.inflateLayout(inflater, R.layout.lead_card_pager, updateArrows, container);
    carouselCard = container.findViewById(R.id.carrousel_hello_card);

    carouselCard.bindViews(true);
    carouselCard.setPageChangeCallBack(pageChangeListener);
    carouselCard.setOnTouchListener(refreshLayout);

    // Read before collectCategories because seeding stamps pages with this value.
    lastUpdated = DataController.getCachedLongValueMu();
    collectCategories();
    refreshCard(card);
    // The adapter gets its own copy, so later changes to cardItems reach it only through the next
    // bind.
    pagerAdapter = new LeadCardAdapter(activity, new ArrayList<>(cardItems), this);


    carouselCard.setAdapter(pagerAdapter);
    // The bounds check covers a page list that shrank since the last selection.
    if (selectedIndex != -1 && selectedIndex < pageCodes.size()) {
      carouselCard.setCurrentItem(selectedIndex);
    }


  }

  public Activity getActivity() {
    return activity;
  }

  public LinearLayout createCardView(LayoutInflater inflater, SwipeRefreshLayout mSwipeRefreshLayout, ListItemAdapter adapter, Card card, Map<String, String>
          filterValues, Bundle savedFilters) {

    // Any exception while binding falls back to the plain layout below with the card header and an
    // unable-to-fetch message.
    try {
      return inflateCard(inflater, mSwipeRefreshLayout, card, filterValues, savedFilters);
    } catch (Exception e) {
      FirebaseCrashlytics.getInstance().recordException(e);
      Log.e(logTag, e.getMessage(), e);
      container = (LinearLayout) inflater.inflate(R.layout.lead_card_pager, null);
      bindCardHeader(card);
      CustomTextView error = (CustomTextView) container.findViewById(R.id.error);
      if (error != null) {
        error.setVisibility(View.VISIBLE);
        error.setText(getActivity().getResources().getString(R.string.unable_to_fetch_page));
      }
      return container;
    }
  }

  /**
   * The url is the cache key the fetcher built, and the cached page must exist for it; the error
   * is stored on the page so that rebuilt items can show it.
   */
  void onFetchError(String url, String errorMessage) {
    try {
      Page page = (Page) DataCache.getInstance().get(url);
      page.setError(errorMessage);
      DataCache.getInstance().put(url, page);
      refreshPages();
    } catch (DataCacheException e) {
      FirebaseCrashlytics.getInstance().recordException(e);
      Log.e(logTag, e.getMessage(), e);
    }
  }

  /**
   * The fetched page replaces the cached entry under the same key, and the carousel is then
   * rebuilt from the cache.
   */
  void onPageFetched(String url, Page page) {
    try {
      DataCache.getInstance().put(url, page);
      refreshPages();
    } catch (DataCacheException e) {
      FirebaseCrashlytics.getInstance().recordException(e);
      Log.e(logTag, e.getMessage(), e);
    }

  }

  /**
   * Called before a fresh fetch so the rebuilt carousel drops the old error; the key is rebuilt
   * with this controller's card module.
   */
  void clearPageError(String pageCode) {
    try {
      String url = PageFetcher.buildUrl(pageCode, card.getModule());
      Page page = (Page) DataCache.getInstance().get(url);
      page.setError(null);
      DataCache.getInstance().put(url, page);
      refreshPages();
    } catch (DataCacheException e) {
      FirebaseCrashlytics.getInstance().recordException(e);
      Log.e(logTag, e.getMessage(), e);
    }
  }



  @Override
  public void onClick(View v) {
    // View all builds a handler with no page and an empty Category, so openCategory takes its
    // card-level view-all branch.
    if (v.getId() == R.id.count) {
      Category category = new Category();
      CategoryClickHandler clickHandler = new CategoryClickHandler(null, activity, buildPageBundle(
          card), card);
      clickHandler.openCategory(category);
    }
  }
}
