/*
 * Runs a paged, filterable list screen whose rows come from a JSON GET request. setupView wires
 * the views, reads arguments and saved state, and then either replays a stored response through
 * onSuccess or posts load() onto the swipe-refresh layout. loadData cancels any earlier request
 * and starts a CachedJsonGetTask built from getUrl, getRequestParams and the current request
 * policy; the task answers through onSuccess, onFailure and onTaskEnd, and the first two defer
 * their UI work to onResume while the fragment is paused. Filter and sort maps come from saved
 * state, arguments, DataController or the filters screen, and become the "filters" and "sort"
 * request params. EventBus events trigger reloads or rebuild the whole view from a new argument
 * bundle.
 */
package in.lansavik.android.base.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import calendar.CalendarFragment;
import calendar.CalendarItemListFragment;
import calendar.CalendarUtil;

import com.getvymo.android.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.reflect.TypeToken;
import com.segment.analytics.Properties;

import events.EventBus;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.base.hello.HelloScreenFragment;
import in.lansavik.android.base.listV2.BaseListFragment2;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.offline.PendingActivity;
import in.lansavik.android.base.phone.AtcCallHandler;
import in.lansavik.android.base.phone.AtcPopupActivityV2;
import in.lansavik.android.base.search.view.SearchActivity;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.FilterUtil;
import in.lansavik.android.base.util.I18nUtil;
import in.lansavik.android.base.util.Invokable;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.list.BaseListViewType;
import in.lansavik.android.core.models.list.FilterItem;
import in.lansavik.android.core.models.list.ListResponse;
import in.lansavik.android.core.models.network.ContainerObject;
import in.lansavik.android.core.models.network.UrlInterceptor;
import in.lansavik.android.core.models.util.VymoConstants;
import in.lansavik.android.core.network.helper.JsonHttpTaskPolicy;
import in.lansavik.android.core.network.task.http.JsonHttpTask;
import com.github.clans.fab.FloatingActionMenu;

import app.celebration.CelebrationDialog;
import app.config.DataController;
import in.lansavik.android.core.models.config.LocaleConfig;
import app.leadlist.FailedLeadsFragment;
import app.leadlist.LeadListFragment;
import app.network.tasks.CachedJsonGetTask;
import app.notification.NotificationListFragment;
import app.pending.PendingItemManager;
import app.settings.AppConfig;
import app.ui.model.ApiFailureIndicatorState;
import app.ui.model.CodedBundle;
import app.ui.model.FlagHolder;
import app.ui.model.LabeledToggle;
import backlog.BacklogListFragment;
import network.listpolicy.ListTaskUrlPolicy;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import analytics.AnalyticsScreen;

import callbacks.TaskCallback;

import targets.TargetRowBinder;

/**
 * T is the list response model. The fragment is its own request callback and its ListView's scroll
 * listener, so pull-to-refresh can be limited to the top of the list.
 */
public abstract class BaseListFragment<T extends ListResponse> extends BaseListFragment2 implements AnalyticsScreen,
        TaskCallback<T>, AbsListView.OnScrollListener {
    /**
     * onActivityResult matches this request code to read back the filter and sort choices.
     */
    protected static final int REQ_CODE_FILTERS = 60216;
    /**
     * Public and mutable. endIndex takes its first value from this field when the instance is
     * built, so a later change should go through setPageSize, which updates both.
     */
    public int pageSize = 50;
    protected int category = 0;
    protected String subtitle = "";
    protected String categoryCode;
    /**
     * Cleared again in setupView, so a view rebuilt for the same instance accepts responses again.
     */
    protected boolean viewDestroyed; // protect crash on onSuccess after navigating to another fragment
    protected long lastRefreshTime;
    protected Invokable refreshCallback;
    /**
     * Cleared when the filters screen returns a result, just before that reload starts.
     */
    protected boolean reloadPending;
    /**
     * Compared against "EXACT", "APPROX" and "CAPPED" in updatePageText and setupInfoTooltip. A
     * null value is treated like "EXACT", so the count is shown as a plain number and the info
     * icon stays hidden.
     */
    private String countType;
    protected LinearLayout backlogsHeaderCard;
    /**
     * Stamped in setupView, on pull-to-refresh, when a deferred success is replayed in onResume,
     * and at the start of every loadData.
     */
    protected long lastLoadTime;
    private String errorMessage;
    private boolean initialized;

    /**
     * Static, so every instance shares it; it holds the tooltip most recently shown from the info
     * icon.
     */
    private static Tooltip.TooltipView tooltip;
    /**
     * Breadcrumbs appended by the lifecycle callbacks. They go into the non-fatal reports sent
     * from onSuccess and findViewSafely, so a report shows which callbacks ran before the view
     * went missing.
     */
    private String lifecycleLog = "";
    /**
     * The request in flight. loadData and onDestroy detach its callback and cancel it, and
     * onTaskEnd sets it back to null when it finishes.
     */
    private JsonHttpTask<T> currentTask;
    /**
     * Opaque bundle that the filters screen receives and returns unchanged in meaning; it is saved
     * with the instance state.
     */
    private Bundle savedFilters;
    /**
     * Null until restoreFilters runs. When it is non-empty it is sent as JSON under the "filters"
     * request param.
     */
    private Map<String, String> filterValues;
    private Map<String, String> sortValues;
    private Bundle savedSort;
    /**
     * Raw filter text taken from the "filters_string" argument. getRequestParams puts it last, so
     * it replaces any "filters" value built from filterValues.
     */
    private String filtersString;
    /**
     * Filled by loadStrings. The entry keyed by getScreenKey() supplies the title and the counted
     * title.
     */
    private Map<String, String> stringOverrides;
    private FilterSpinnerView filterView;
    /**
     * Latest response. It can also be restored from a "response" key in saved state or arguments,
     * and it gates the filter menu, paging caps and saving of state.
     */
    private T response;
    private SwipeRefreshLayout swipeRefresh;
    private View nextPreviousFooter;
    private View pageCountHeader;
    private View footerView;
    /**
     * The posted first load; onDestroy removes it from the swipe layout's queue so it cannot run
     * after the fragment is gone.
     */
    private Runnable pendingRunnable;

    /**
     * Records which task callback arrived while paused, so onResume can replay it once.
     */
    private CallbackOnResume pendingCallback;
    private boolean paused;
    private View topLevelContainer;
    private FrameLayout listFrame;
    private FloatingActionMenu fabMenu;
    private ImageView infoIcon;
    private ScrolledTillLast scrolledTillLastCallback;
    /**
     * Offset into the list, moved by pageSize steps in moveToPage. startIndex is the zero-based
     * first row of the page; endIndex is one past the last row and is capped at totalCount.
     */
    private int skip = 0;
    private int startIndex = 0;
    private int endIndex = pageSize;
    private int totalCount = 0;
    private TextView pageCountView;
    private TextView pageCountHeaderView;
    private RelativeLayout loadNextContainer;
    private RelativeLayout loadPreviousContainer;
    private ImageView loadNextIcon;
    private ImageView loadPreviousIcon;
    private final String logTag = this.getClass().getSimpleName();
    /**
     * Reset to the default policy by each enabled LabeledToggle event, which switches it to
     * SERVE_FROM_CACHE when the same URL was fetched less than 3 seconds earlier.
     */
    private JsonHttpTaskPolicy requestPolicy = ListTaskUrlPolicy.defaultPolicy;
    private EditText searchEditText;

    /**
     * createTask uses this as the class to parse the response into; by default it is the model
     * class.
     */
    protected Class getResponseClass() {
        return getModelClass();
    }

    /**
     * Also used to parse the "response" JSON found in saved state or arguments.
     */
    protected abstract Class<T> getModelClass();

    /** Subclasses block screenshots of the list here when their config asks for it. */
    protected void secureScreenIfNeeded() {
    }

    /**
     * The recycler view fills its items first. onLeadsLoaded then stops the refresh spinner and
     * shows the empty or error state before the caller's callback runs.
     */
    protected void loadLeadListViews(List<BaseListViewType.LeadListViewType> leadsToLoad, Runnable callback) {
        getRecyclerView().setListItems(leadsToLoad, () -> onLeadsLoaded(leadsToLoad, callback));
    }

    protected int getLayoutId() {
        return R.layout.base_list_fragment;
    }

    protected abstract int getTitleResId();

    /**
     * getSupportActionBar() can be null, and the resulting exception is caught as a
     * RuntimeException and logged. The subtitle is also stored under this fragment's tag so
     * onResume can put it back.
     */
    protected void setSubtitle(String subtitle) {
        if (getActivity() instanceof AppCompatActivity) {
            try {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(subtitle);
                SourceRouteUtil.addActivitySpecSubTitle(this.getTag(), subtitle);
            } catch (RuntimeException e) {
                Log.e(logTag, "Action bar is not available: " + e.getMessage());
            }

        }
    }

    /**
     * Zero-based index of the first row on the current page.
     */
    protected int getStartIndex() {
        return startIndex;
    }

    /**
     * Like setSubtitle, it survives a missing action bar and stores the title under the tag for
     * onResume.
     */
    protected void setActionBarTitle(String title) {
        if (getActivity() instanceof AppCompatActivity) {
            try {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
                SourceRouteUtil.addActivitySpecTitle(this.getTag(), title);
            } catch (RuntimeException e) {
                Log.e(logTag, "Action bar is not available: " + e.getMessage());
            }
        }
    }

    protected abstract String getUrl();

    /**
     * Passed unchanged into every task; null means no interceptor.
     */
    protected UrlInterceptor getUrlInterceptor() {
        return null;
    }

    /**
     * Called from onSuccess before the filter row is built and before the adapter is checked for
     * emptiness, so subclasses should fill the adapter here.
     */
    protected abstract void onDataLoaded(T response);

    /**
     * Custom initialization logic should be written here instead of the overridden onViewCreated().
     */
    protected abstract void onViewReady(View view, Bundle bundle);

    @Override
    public Properties getAnalyticsProperties() {
        return null;
    }

    /**
     * Returns the last server or network message, or the no-items text; null means nothing to
     * show.
     */
    protected String getError() {
        return errorMessage;
    }

    /**
     * Shown when a response carries no error but the adapter ends up with no rows.
     */
    protected String getNoItemsMessage() {
        return CommonUtils.INSTANCE.getConfigString(R.string.no_items);
    }

    /**
     * May be null before restoreFilters runs or when the filters come from "filters_string".
     */
    protected Map<String, String> getFilterValues() {
        return filterValues;
    }

    /**
     * When false, refreshPendingCard does nothing and onActivityResult skips its first card
     * refresh.
     */
    protected boolean isCardsFromConfig() {
        return true;
    }

    /**
     * Returns null until a response has arrived, which hides the filter menu.
     */
    protected List<InputFieldType> getFilters() {
        if (getResponse() == null) {
            return null;
        }
        return getResponse().getFilters();
    }

    /**
     * Acts only in a bottom-navigation activity and only when the arguments carry "list_type". It
     * uses the activity's fab, or this fragment's own fab when the config hides other modules in
     * the fab. "leads" and "referal" pass the "start_state" argument; "calendar", "task",
     * "backlogs" and "hello" pass null; any other type hides the fab. A "filters_string" argument
     * hides the fab in every case. Runs only in the new-view mode.
     */
    protected void updateFab() {

        // Set fab menu based on selected bottom navigation item
        Bundle bundle = getArguments();
        if (SourceRouteUtil.isBottomNavigationActivity(getActivity()) && bundle != null && bundle.getString("list_type") != null) {
            FloatingActionMenu fab = SourceRouteUtil.getFabMenu(getActivity());
            if (fab == null) {
                return;
            }
            if (AppConfig.isOtherModulesHiddenInFab() && fabMenu != null) {
                fab = fabMenu;
            }
            fab.setClosedOnTouchOutside(true);
            UiUtil.paintFabMenu(getActivity(), fab);
            switch (bundle.getString("list_type")) {
                case "leads":
                case "referal":
                    UiUtil.initializeFabForLeadsModule(getActivity(), fab, bundle.getString("start_state"));
                    break;
                case "calendar":
                case "task":
                case "backlogs":
                case "hello":
                    UiUtil.initializeFabForLeadsModule(getActivity(), fab, null);
                    break;
                default:
                    fab.setVisibility(View.GONE);
            }
            if (bundle.getString("filters_string") != null) {
                fab.setVisibility(View.GONE);
            }
        }
        if (SourceRouteUtil.isBottomNavigationActivity(getActivity()) && this instanceof CalendarFragment) {
            // Posted for the calendar screen only, and only inside a bottom-navigation activity.
            EventBus.getDefault().post(new FlagHolder(true));
        }
    }

    /**
     * Read by loadData, which decides whether to record a cache timestamp, and by createTask,
     * which hands the policy to the request.
     */
    protected JsonHttpTaskPolicy getRequestPolicy() {
        return requestPolicy;
    }

    /**
     * The host activity must implement ScrolledTillLast; otherwise attaching fails with a
     * ClassCastException that names the activity. setupView later reads the host's fab menu
     * through this callback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        lifecycleLog += "onAttach: start, ";
        try {
            scrolledTillLastCallback = (ScrolledTillLast) activity;
        } catch (ClassCastException e) {
            lifecycleLog += "onAttach: exception, ";
            throw new ClassCastException(activity + " should implement ScrolledTillLast interface");
        }
        lifecycleLog += "onAttach: end, ";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The result of the superclass call is discarded; the returned view is this class's
        // layout, inflated without attaching it to the container.
        super.onCreateView(inflater, container, savedInstanceState);
        lifecycleLog += "onCreateView: start, ";
        lifecycleLog += "onCreateView: end, ";
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Setup runs only when an activity is present; otherwise the view stays unwired and only an
     * error is logged.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final FragmentActivity activity = getActivity();
        if (null != activity) {
            // Kept so Toasts and getColor still have a context when getActivity() returns null.
            mActivity = activity;
            setupView(view, savedInstanceState, false);
            secureScreenIfNeeded();
        } else {
            Log.e(logTag, "onViewCreated: activity is null");
        }
    }

    /**
     * Clears the response, filters, paging, category data and list so onEvent(CodedBundle) can
     * rebuild the screen from a new bundle. It casts the activity without a check, so it needs an
     * AppCompatActivity host that has an action bar.
     */
    private void resetState() {
        response = null;
        filterValues = null;
        savedFilters = null;
        filtersString = null;
        category = 0;
        categoryCode = null;
        subtitle = "";
        lifecycleLog = "";
        skip = 0;
        startIndex = 0;
        totalCount = 0;
        lastRefreshTime = 0;
        countType = null;
        resetList();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);
        SourceRouteUtil.addActivitySpecSubTitle(this.getTag(), null);
    }

    /**
     * Called from onViewCreated with codedBundleEvent false and from onEvent(CodedBundle) with
     * true. With true, the list already holds its footer and header, so they are not added again,
     * and onViewReady sees "reload" set to true.
     */
    private void setupView(View view, Bundle savedInstanceState, boolean codedBundleEvent) {
        lastLoadTime = System.currentTimeMillis();
        lifecycleLog += "onViewCreated: start, ";
        topLevelContainer = getView().findViewById(R.id.top_level_container);
        listFrame = (FrameLayout) getView().findViewById(R.id.listviewFrame);
        pageCountHeader = getView().findViewById(R.id.page_count_header);
        // The metrics card is inflated without a parent; it is added later as a list header.
        if (this instanceof BacklogListFragment) {
            @SuppressLint("InflateParams") View metricsCard = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.metrics_card, null, false);
            backlogsHeaderCard = (LinearLayout) metricsCard.findViewById(R.id.backlogs_header_card);
        }
        // These four list types use an inflated footer that holds the next and previous controls.
        // Every other type gets a blank view as its footer and looks up the paging controls in the
        // fragment layout.
        if (this instanceof CalendarItemListFragment || this instanceof LeadListFragment || this instanceof BacklogListFragment || this instanceof NotificationListFragment) {
            @SuppressLint("InflateParams") View headView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.calendaritem_list_footer, null, false);
            footerView = headView;
            nextPreviousFooter = footerView.findViewById(R.id.next_previous);

        } else {
            footerView = new View(getActivity());
            nextPreviousFooter = getView().findViewById(R.id.next_previous);
        }
        fabMenu = view.findViewById(R.id.fab);
        // Both paging icons are tinted with the brand color. The layout must contain all four ids
        // whenever the footer exists.
        if (nextPreviousFooter != null) {
            loadNextContainer = nextPreviousFooter.findViewById(R.id.rl_load_next);
            loadPreviousContainer = nextPreviousFooter.findViewById(R.id.rl_load_previous);
            loadNextIcon = (ImageView) nextPreviousFooter.findViewById(R.id.load_next);
            loadPreviousIcon = (ImageView) nextPreviousFooter.findViewById(R.id.load_previous);
            loadNextIcon.setColorFilter(UiUtil.getBrandedPrimaryColorWithDefault());
            loadPreviousIcon.setColorFilter(UiUtil.getBrandedPrimaryColorWithDefault());
        }
        // Saved state is read first. A "response" argument read below replaces any response
        // restored here.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("response")) {
                response = (T) Gson.getInstance().fromJson(savedInstanceState.getString("response"), getModelClass());
            }
            if (savedInstanceState.containsKey("start_index")) {
                startIndex = savedInstanceState.getInt("start_index");
            }
            if (savedInstanceState.containsKey("skip")) {
                skip = savedInstanceState.getInt("skip");
            }
        }
        if (getArguments() != null) {
            Bundle args = getArguments();
            if (args.containsKey("category")) {
                category = args.getInt("category");
            }

            // A "title" argument sets the bar title now; loadStrings and the activity title are
            // applied a few steps later.
            if (args.containsKey("title")) {
                setActionBarTitle(args.getString("title"));
            }

            if (args.containsKey("category_code")) {
                categoryCode = args.getString("category_code");
            }

            if (args.containsKey("subtitle")) {
                subtitle = args.getString("subtitle");
                setSubtitle(subtitle);
            }

            if (args.containsKey("response")) {
                response = (T) Gson.getInstance().fromJson(args.getString("response"), getModelClass());
            }
        }

        // Order matters here. loadStrings must run before getTitle, which reads the overrides, and
        // restoreFilters must run before any load so the request params include the filters.
        applyScreenSecurity();
        loadStrings();
        getActivity().setTitle(getTitle());
        setupSearch();
        restoreFilters(savedInstanceState);
        initialized = true;
        viewDestroyed = false;
        refreshPendingCard();
        setHasOptionsMenu(true);
        // Layouts without the swipe view get no pull-to-refresh and no automatic first load,
        // because the first load is posted on that view.
        View refreshView = findViewSafely(R.id.swipe_refresh_layout, "swipe_refresh_layout_in_onViewCreated_in_BLF");
        if (refreshView != null) {
            swipeRefresh = (SwipeRefreshLayout) refreshView;
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    lastLoadTime = System.currentTimeMillis();
                    TargetRowBinder.reset();
                    refreshPendingCard();
                    loadData(true); // force refresh
                    onRefreshRequested();
                }
            });
            UiUtil.addBrandingColorToRefreshSpinner(swipeRefresh);
        }
        // On a rebuild the footer and header are already attached, so they are handed to the
        // superclass only on first setup.
        if (!codedBundleEvent) {
            setFooterAndHeader(footerView, backlogsHeaderCard);
        }
        // Gives onViewReady a non-null bundle that carries the "reload" flag.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        savedInstanceState.putBoolean("reload", codedBundleEvent);
        onViewReady(view, savedInstanceState);
        // Registered only once; onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        pendingCallback = CallbackOnResume.NONE;
        paused = false;
        // Receives onScroll so pull-to-refresh is enabled only while the list is scrolled to the
        // top.
        getListView().setOnScrollListener(this);
        // These three list types get white backgrounds. Other types, when the host has a fab menu,
        // size the footer to the fab icon's height once it has been measured, so the last row can
        // scroll clear of the fab; the listener removes itself after the first layout. That sizing
        // is skipped when the installer package equals the string compared here. Without a host
        // fab the footer is set to 48.
        if ((this instanceof CalendarItemListFragment || this instanceof LeadListFragment || this instanceof BacklogListFragment)) {
            getListView().setFooterDividersEnabled(false);
            footerView.setBackgroundColor(UiUtil.getColor(R.color.white));
            nextPreviousFooter.setBackgroundColor(UiUtil.getColor(R.color.white));
            if (topLevelContainer != null) {
                topLevelContainer.setBackgroundColor(UiUtil.getColor(R.color.white));
            }
            if (listFrame != null) {
                listFrame.setBackgroundColor(UiUtil.getColor(R.color.white));
            }
        } else if (scrolledTillLastCallback != null && scrolledTillLastCallback.getFabMenu() != null) {
            final ImageView menuIcon = scrolledTillLastCallback.getFabMenu().getMenuIconView();
            if (!"in.lansavik.automation".equalsIgnoreCase(
                    VymoApplication.getAppContext().getPackageManager().getInstallerPackageName(VymoApplication.getAppContext().getPackageName()))) {
                menuIcon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        setItemLayoutParams(footerView, (menuIcon.getHeight()), true);
                        menuIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
            footerView.setBackgroundColor(UiUtil.getColor(R.color.background));
        } else {
            setItemLayoutParams(footerView, 48, false);
            footerView.setBackgroundColor(UiUtil.getColor(R.color.background));
        }

        // Header and footer go onto the ListView only on first setup and only when nested
        // scrolling is off.
        if (!codedBundleEvent && !this.isNestedScrollingEnabled()) {
            if (null != backlogsHeaderCard) {
                getListView().addHeaderView(backlogsHeaderCard);
            }
            getListView().addFooterView(footerView, null, false);
        }

        // A restored response is shown without a network call. Otherwise load() is posted to the
        // swipe layout so it runs after layout; without that layout nothing loads from here.
        if (null != response) {
            onSuccess(response);
        } else {
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    load();
                }
            };

            if (null != swipeRefresh) {
                swipeRefresh.post(pendingRunnable);
            }
        }
        // Becomes the ListView's empty view, so it shows whenever the adapter has no rows.
        View errorTextView = findViewSafely(R.id.error, "error_onViewCreated_in_BLF");
        if (null != errorTextView && !this.isNestedScrollingEnabled()) {
            getListView().setEmptyView(errorTextView);
        }
        lifecycleLog += "onViewCreated: end, ";
        // New-view mode also refreshes the fab and pads the top container on three sides, leaving
        // the bottom padding at 0.
        if (DataController.isNewView()) {
            updateFab();
            if (getView().findViewById(R.id.top_level_container) != null) {
                getView().findViewById(R.id.top_level_container).setPadding((int) getActivity().getResources().getDimension(R.dimen.small_padding),
                        (int) getResources().getDimension(R.dimen.small_padding), (int) getResources().getDimension(R.dimen.small_padding), 0);
            }
        }
    }

    /**
     * An "is_goals" argument hides both the filter and draft menu items.
     */
    private boolean isGoalsList() {
        return getArguments() != null && getArguments().getBoolean("is_goals");
    }

    /**
     * True only for the exact value "main_source"; null and empty give false.
     */
    private boolean isMainSource(String source) {
        return !TextUtils.isEmpty(source) && Objects.equals(source, "main_source");
    }

    /**
     * Clears the adapter and unregisters from EventBus. Setting viewDestroyed makes any late
     * onSuccess return early.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed = true;
        lifecycleLog += "onDestroyView: start, ";
        setAdapter(null);
        EventBus.getDefault().unregister(this);
        lifecycleLog += "onDestroyView: end, ";
    }

    /**
     * Removes the posted first load, then detaches and cancels the running task so no callback
     * reaches this fragment. It also clears the subtitle before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        lifecycleLog += "onDestroy: start, ";
        if (null != swipeRefresh && null != pendingRunnable) {
            swipeRefresh.removeCallbacks(pendingRunnable);
        }
        if (getActivity() != null) {
            UiUtil.shouldSecureScreen(getActivity());
        }
        if (null != currentTask) {
            currentTask.setCallback(null);
            currentTask.cancel();
        }
        setSubtitle(null);
        super.onDestroy();
        lifecycleLog += "onDestroy: end";
    }

    /**
     * While paused, onSuccess and onFailure store pendingCallback instead of touching views.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * The default list menu is inflated only when no one has added items yet, so a subclass menu
     * is not duplicated.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (menu.size() <= 0) {
            inflater.inflate(R.menu.lead_list_menu, menu);
        }
    }

    /**
     * The filter item shows when shouldShowFilterMenu allows it; the draft item shows when
     * showDraftMenu() is true and this is not a goals list. Both icons are painted in the brand
     * color.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.menu_filters);
        if (menuItem != null) {
            if (shouldShowFilterMenu()) {
                menuItem.setVisible(true);
                UiUtil.paintMenuItemIcon(menuItem);
            } else {
                menuItem.setVisible(false);
            }
        }
        MenuItem menuItem2 = menu.findItem(R.id.menu_draft);
        if (menuItem2 != null) {
            if (showDraftMenu() && !isGoalsList()) {
                menuItem2.setVisible(true);
                UiUtil.paintMenuItemIcon(menuItem2);
            } else {
                menuItem2.setVisible(false);
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    protected boolean showDraftMenu() {
        return false;
    }

    /**
     * Needs a response, a list that is not a goals list, and at least one filter left after the
     * user filter is removed for territory users. For example, a response with sort options but no
     * filters passes hasFilterOrSort yet still hides the menu.
     */
    private boolean shouldShowFilterMenu() {
        return hasFilterOrSort() && !isGoalsList() && !Util.isListEmpty(FilterUtil.removeUserFilterForTerritoryUser(getFilters()));
    }

    private boolean hasFilterOrSort() {
        return getResponse() != null && (!Util.isListEmpty(getFilters()) || !Util.isListEmpty(getSortOptions()));
    }

    /**
     * In new-view mode, existing filterValues are kept unless the arguments set "reset_filter".
     * That flag is set back to false here, so it takes effect once.
     */
    private void restoreFilters(Bundle savedInstanceState) {
        if (DataController.isNewView() && getArguments() == null && filterValues != null) {
            return;
        } else if (DataController.isNewView() && getArguments() != null && !(getArguments().getBoolean("reset_filter")) && filterValues != null) {
            return; //Check if view already exists and if it has new filter arguments with reset filters, do not return.
        } else if (DataController.isNewView() && getArguments() != null && (getArguments().getBoolean("reset_filter"))) {
            getArguments().putBoolean("reset_filter", false);
        }
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        // Source order: saved state "filter_values", then the "filter_values" argument, then the
        // "filters_string" argument (which leaves filterValues as it was), else an empty map.
        // Hello, lead and calendar lists instead take the shared values from DataController.
        if (savedInstanceState != null && savedInstanceState.containsKey("filter_values")) {
            String filterString = savedInstanceState.getString("filter_values");
            filterValues = Gson.getInstance().fromJson(filterString, type);
        } else if (getArguments() != null && getArguments().containsKey("filter_values")) {
            String filterString = getArguments().getString("filter_values");
            filterValues = Gson.getInstance().fromJson(filterString, type);
        } else if (getArguments() != null && getArguments().containsKey("filters_string")) {
            filtersString = getArguments().getString("filters_string");
        } else {
            filterValues = new HashMap<String, String>();
            if (this instanceof HelloScreenFragment || this instanceof LeadListFragment || this instanceof CalendarItemListFragment) {
                filterValues = DataController.getFilterValues();
            }
        }
        // savedFilters follows the same order. The shared bundle from DataController is used only
        // for the three filter-source types, and only when the "source" argument is "main_source".
        if (savedInstanceState != null && savedInstanceState.containsKey("saved_filters")) {
            savedFilters = savedInstanceState.getBundle("saved_filters");
        } else if (getArguments() != null && getArguments().containsKey("saved_filters")) {
            savedFilters = getArguments().getBundle("saved_filters");
        } else {
            savedFilters = new Bundle();
            if (usesFilterSource() && isMainSource(getArguments() != null ? getArguments().getString("source") : null)) {
                savedFilters = DataController.getSavedFilters();
            }
        }
    }

    private boolean usesFilterSource() {
        return this instanceof LeadListFragment || this instanceof CalendarItemListFragment || this instanceof HelloScreenFragment;
    }

    /**
     * Runs only when isSearchEnabled() is true and the layout has the search field. Each text
     * change is passed to the adapter's filter when the adapter is Filterable; otherwise typing
     * has no effect on the list.
     */
    private void setupSearch() {
        searchEditText = (EditText) findViewSafely(R.id.search, "search_in_setupSearch");
        if (this.isSearchEnabled() && null != searchEditText) {
            searchEditText.setVisibility(View.VISIBLE);
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (getAdapter() instanceof Filterable) {
                        Filterable filterableAdapter = (Filterable) getAdapter();
                        filterableAdapter.getFilter().filter(s);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    protected boolean isSearchEnabled() {
        return false;
    }

    /**
     * A "strings" argument is parsed by Util.getStrings; without one, the app-wide strings from
     * AppConfig are used.
     */
    private void loadStrings() {
        if (getArguments() != null && getArguments().containsKey("strings")) {
            stringOverrides = Util.getStrings(getActivity(), getArguments().getString("strings"));
        } else {
            stringOverrides = AppConfig.getStrings();
        }
    }

    protected Map<String, String> getStringOverrides() {
        return stringOverrides;
    }

    /**
     * Rebuilt on every onSuccess from the response's filter list. Choosing a value replaces
     * filterValues with the listener's map and reloads without resetting paging.
     */
    private void setupFilters() {
        LinearLayout container = (LinearLayout) findViewSafely(R.id.filters_container, "filters_container");
        if (hasFilterList() && container != null) {
            filterView = new FilterSpinnerView(getActivity(), container, getFilterList(), filterValues, new FilterSpinnerView.OnFilterChangedListener() {
                @Override
                public void onFilterChanged(Map<String, String> newFilterValues) {
                    filterValues = newFilterValues;
                    load();
                }
            });
        }
    }

    private List<FilterItem> getFilterList() {
        return getResponse().getFilterList();
    }

    private boolean hasFilterList() {
        return getResponse() != null && getResponse().getFilterList() != null;
    }

    /**
     * The screen name recorded here is available as the source screen for the next screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        DataController.setSourceScreenName(SourceRouteUtil.getScreenName(this));
    }

    /**
     * Clears the paused flag, then puts back the title and subtitle stored under this fragment's
     * tag when the fragment is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        if (!"calendar".equals(this.getScreenName()) || !"notifications".equals(this.getScreenName())) {
            DataController.setParentScreenName(this.getScreenName());
        }
        if (this.isVisible()) {
            String tag = this.getTag();
            // The title is applied only when non-null, but the subtitle is applied as stored, so a
            // null entry clears the bar's subtitle.
            if ((SourceRouteUtil.getActivitySpecHashMap().get(tag) != null)) {
                String title = SourceRouteUtil.getActivitySpecHashMap().get(tag).getTitle();
                String subtitle = SourceRouteUtil.getActivitySpecHashMap().get(tag).getSubTitle();
                if (title != null) {
                    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
                }
                ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(subtitle);
            }
        }
        // Replays at most one deferred callback. A deferred success refreshes lastLoadTime and
        // reruns onSuccess with the stored response; a deferred failure reruns onFailure with the
        // stored message.
        switch (pendingCallback) {
            case NONE:
                break;
            case FAILURE:
                onFailure(getError());
                break;
            case SUCCESS:
                lastLoadTime = System.currentTimeMillis();
                onSuccess(response);
                break;
            default:
                break;
        }
        pendingCallback = CallbackOnResume.NONE;
        // Reopens the call popup through AtcCallHandler when a current call exists but its popup
        // activity has stopped.
        if (AtcPopupActivityV2.isStopped && AtcPopupActivityV2.getCurrentCall() != null) {
            AtcCallHandler.launchAtcPopup(AtcPopupActivityV2.getCurrentCall(), false);
        }
    }

    /**
     * Override in subclass to add extra request parameters. Called while building the request parameters.
     */
    protected void addExtraParams(Map<String, String> params) {
    }

    /**
     * Runs for every request code. The pending card is refreshed first when cards come from
     * config.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isCardsFromConfig())
            refreshPendingCard();
        switch (requestCode) {
            case REQ_CODE_FILTERS:
                // The filters screen returns both maps as JSON strings and both bundles. The Hello
                // screen also stores them in DataController for later screens. Paging goes back to
                // the first page before the reload; on RESULT_OK the intent is expected to be
                // non-null.
                if (resultCode == Activity.RESULT_OK) {
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    filterValues = Gson.getInstance().fromJson(data.getStringExtra("filter_values"), type);
                    savedFilters = data.getBundleExtra("saved_filters");
                    sortValues = Gson.getInstance().fromJson(data.getStringExtra("sort_values"), type);
                    savedSort = data.getBundleExtra("saved_sort");
                    if (this instanceof HelloScreenFragment) {
                        DataController.setFilterValues(getFilterValues());
                        DataController.saveFilters(getSavedFilters());
                    }

                    resetPaging();
                    reloadPending = false; //reset reload pending
                    if (refreshCallback != null) {
                        refreshCallback.invoke();
                    }
                    load();
                }
                break;

            // After a successful add, log or update, the same result is passed to the host
            // activity and the list reloads.
            case VymoConstants.REQUEST_SCHEDULE_LOG_CALENDAR_ITEM_ACTIVITY:
            case VymoConstants.REQUEST_CODE_ADD_LEAD:
            case VymoConstants.REQUEST_CODE_ACTIVITY_DETAILS:
            case VymoConstants.REQUEST_CODE_ACTIVITY_UPDATE:
                if (resultCode == Activity.RESULT_OK) {
                    getActivity().setResult(Activity.RESULT_OK);
                    load();
                }
                break;
            // The pending card is refreshed whatever the result, since items may have been sent or
            // dropped in that screen.
            case VymoConstants.REQUEST_CODE_ACTIVITY_PENDING:
                refreshPendingCard();
                if (resultCode == Activity.RESULT_OK) {
                    getActivity().setResult(Activity.RESULT_OK);
                    load();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Delivered by EventBus. The add-lead code runs the refresh hook, refreshes the pending card
     * and reloads; the celebration code opens the celebration dialog.
     */
    public void onEvent(Integer eventCode) {
        if (VymoConstants.REQUEST_CODE_ADD_LEAD == eventCode) {
            onRefreshRequest();
            refreshPendingCard();
            load();
        } else if (VymoConstants.REQUEST_SHOW_CELEBRATION == eventCode) {
            openSettings();
        }
    }

    /**
     * Called before every refresh.
     */
    public void onRefreshRequest() {

    }

    /**
     * Shows the celebration dialog with the list built by CalendarUtil.
     */
    public void openSettings() {
        CelebrationDialog.show(getActivity(), CalendarUtil.buildCelebrationList(getActivity()), true);
    }

    /**
     * Hook called before an error is shown; empty by default.
     */
    protected void setLoading(boolean loading) {
    }

    private void setRefreshing(boolean refreshing) {
        if (null != swipeRefresh) {
            swipeRefresh.setRefreshing(refreshing);
        }
    }

    protected SwipeRefreshLayout getSwipeRefresh() {
        return swipeRefresh;
    }

    protected T getResponse() {
        return response;
    }

    /**
     * Hook called right after a pull-to-refresh has started its forced load.
     */
    protected void onRefreshRequested() {

    }

    /**
     * Disabled toggles do nothing. An enabled toggle reloads and picks the policy: default, or
     * cache-only when shouldFetch sees the same URL fetched less than 3000 ms ago. The chosen
     * policy stays in place for later loads until the next toggle.
     */
    public void onEvent(LabeledToggle menuToggle) {
        if (!"calendar".equals(this.getScreenName()) || !"notifications".equals(this.getScreenName())) {
            DataController.setParentScreenName(this.getScreenName());
        }
        if (menuToggle.getEnabled()) {
            Log.d(logTag, "Refreshing screen on request. Source:" + menuToggle.getLabel());
            refreshPendingCard();
            if (refreshCallback != null) {
                refreshCallback.invoke();
            }
            requestPolicy = ListTaskUrlPolicy.defaultPolicy;
            if (!shouldFetch()) {
                requestPolicy = JsonHttpTaskPolicy.SERVE_FROM_CACHE;
            }
            load();
        }
    }

    /**
     * Needs a positive code and a visible fragment. The bundle becomes both the arguments and the
     * "saved state" for setupView, so keys such as "response", "filter_values" and "start_index"
     * are read from it through both paths.
     */
    public void onEvent(CodedBundle codedBundle) {
        if (codedBundle.getCode() > 0 && this.isVisible()) {
            resetState();
            this.setArguments(codedBundle.getBundle());
            setupView(this.getView(), codedBundle.getBundle(), true);
        }
    }

    /**
     * Reads the JSON map of URL to last request time in milliseconds that saveCacheTimestamp
     * writes. The URL comes from a task that is built but never started. For example, a stored
     * time of 10,000 and a current time of 12,500 give 2,500, which is under 3,000, so it returns
     * false; a URL with no entry returns true.
     */
    private boolean shouldFetch() {
        HashMap<String, String> cacheMap = new HashMap<>();
        String lastApiTimeStamp = DataController.getCachedStringValue();
        if (!TextUtils.isEmpty(lastApiTimeStamp)) {
            Type type = new TypeToken<HashMap<String, String>>() {
            }.getType();
            cacheMap = Gson.getInstance().fromJson(lastApiTimeStamp, type);
            if (cacheMap == null) {
                cacheMap = new HashMap<>();
            }
        }
        JsonHttpTask<T> tempJsonHttpTask = createTask(false);
        if (cacheMap.get(tempJsonHttpTask.getUrl()) != null) {
            long timestamp = Long.parseLong(cacheMap.get(tempJsonHttpTask.getUrl()));
            long tempTime = System.currentTimeMillis() - timestamp;
            if ((tempTime) < 3000L) {
                Log.d(logTag, "Serve from cache as it has not crossed its " + "min_api_refresh time: " + 3000);
                return false;
            }
        }
        return true;
    }

    /**
     * A response that arrives after onDestroyView is dropped and reported as a non-fatal with the
     * lifecycle breadcrumbs.
     */
    @Override
    public void onSuccess(T response) {
        if (viewDestroyed) {
            Util.recordNonFatalCrash("View already destroyed on success response: " + this.getScreenName() + ": " + lifecycleLog);
            return;
        }
        // The Hello screen never stays empty: a null response is replaced by cards built from
        // config, and an event tells listeners whether the API failed.
        if (this instanceof HelloScreenFragment) {
            if (response == null) {
                EventBus.getDefault().post(new ApiFailureIndicatorState(true));
                response = (T) AppConfig.buildHelloCards();
            } else {
                this.response = response;
                EventBus.getDefault().post(new ApiFailureIndicatorState(((HelloScreenFragment) this).isCardsFromConfig()));
            }
        }
        // The response is stored before the paused check, so onResume can replay it. The menu is
        // invalidated so the filter item can appear now that filters are known.
        if (response != null) {
            refreshPendingCard();
            this.response = response;
            if (paused) {
                pendingCallback = CallbackOnResume.SUCCESS;
                return;
            }
            View errorTextView = findViewSafely(R.id.error, "error_in_onSuccess_in_BLF");
            if (null != errorTextView) {
                errorTextView.setVisibility(View.GONE);
            }
            setListVisible(true);
            getActivity().invalidateOptionsMenu();
            if (getActivity() instanceof BaseActivity && response instanceof ContainerObject) {
                ((BaseActivity) getActivity()).setLastSyncTimeForOfflineIndicator(((ContainerObject) response).getLastSyncTime());
            }
            // onDataLoaded must run before the adapter count check below, since the subclass fills
            // the adapter there.
            onDataLoaded(response);
            setupFilters();
            // With nested scrolling the server error is taken as is. Otherwise a server error
            // wins; with no error, an empty or missing adapter gives the no-items text and a
            // non-empty one clears the message.
            if (this.isNestedScrollingEnabled()) {
                errorMessage = response.getError();
            } else if (response.getError() == null) {
                if (getAdapter() != null && getAdapter().getCount() > 0) {
                    errorMessage = null;
                } else {
                    errorMessage = getNoItemsMessage();
                }
            } else {
                errorMessage = response.getError();
            }
        }
        // Runs on every non-dropped path, including a null response for other screens, which then
        // shows whatever message was stored earlier.
        hideLoading(getError());
    }

    /**
     * The Hello screen turns a failure into a success with config-built cards. Other screens store
     * the message, then show it now or, when paused, on resume.
     */
    @Override
    public void onFailure(String message) {
        if (this instanceof HelloScreenFragment) {
            EventBus.getDefault().post(new ApiFailureIndicatorState(true));
            onSuccess((T) AppConfig.buildHelloCards());
        } else {
            EventBus.getDefault().post(new ApiFailureIndicatorState(false));
            errorMessage = message;
            if (paused) {
                pendingCallback = CallbackOnResume.FAILURE;
            } else {
                hideLoading(message);
            }
        }
    }

    /**
     * After this, loadData finds no task to cancel.
     */
    @Override
    public void onTaskEnd() {
        currentTask = null;
    }

    /**
     * Nothing is written until a response exists. Only the filters and paging offsets are saved.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (getResponse() == null) return;
        savedInstanceState.putString("filter_values", Gson.getInstance().toJson(filterValues));
        savedInstanceState.putBundle("saved_filters", savedFilters);
        savedInstanceState.putInt("start_index", startIndex);
        savedInstanceState.putInt("skip", skip);
    }

    /**
     * Opens the filters screen with the filters, current values, sort options and sort values as
     * JSON plus both bundles; the result returns through onActivityResult. The search item opens
     * SearchActivity with this screen's name.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_filters) {
            FiltersActivity.startFiltersWithSort(this, Gson.getInstance().toJson(getFilters()), Gson.getInstance().toJson(filterValues), savedFilters,
                    Gson.getInstance().toJson(getSortOptions()), Gson.getInstance().toJson(sortValues), savedSort);
            return true;
        } else if (id == R.id.menu_search) {
            SearchActivity.start(getActivity(), getScreenName());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    protected abstract String getScreenKey();

    /**
     * Subclass extras are added first. "filters" is then overwritten in turn: the team default
     * (when enabled and no "user" key is set), then filterValues JSON, then filtersString, so the
     * last one present wins. For example, with team filtering on and filterValues
     * {"stage":"open"}, the param ends as {"stage":"open"}.
     */
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        addExtraParams(params);
        if (CommonUtils.INSTANCE.isTeamFilterEnabled() && (Util.isMapEmpty(filterValues) || !filterValues.containsKey("user"))) {
            params.put("filters", "{\"user\":\"Team\"}");
        }
        if (null != filterValues && !filterValues.isEmpty()) {
            params.put("filters", Gson.getInstance().toJson(filterValues));
        }
        if (null != filtersString && !filtersString.isEmpty()) {
            params.put("filters", filtersString);
        }
        if (null != sortValues && !sortValues.isEmpty()) {
            params.put("sort", Gson.getInstance().toJson(sortValues));
        }
        return params;
    }

    /**
     * Overrides win over the resource string; a key mapped to null returns null.
     */
    private String getTitleOrDefault(String key, int defaultValueRes) {
        if (null != stringOverrides && stringOverrides.containsKey(key)) {
            return stringOverrides.get(key);
        } else {
            return getActivity().getString(defaultValueRes);
        }
    }

    protected String getTitle() {
        return getTitleOrDefault(getScreenKey(), getTitleResId());
    }

    /**
     * An override replaces the literal "%d" with the count, so "Leads (%d)" with 12 gives "Leads
     * (12)". The resource string is formatted with the count instead. Does nothing once the
     * activity is gone.
     */
    protected void setTitleWithCount(int count) {
        if (getActivity() != null) {
            String title;
            if (null != stringOverrides && stringOverrides.containsKey(getScreenKey())) {
                title = stringOverrides.get(getScreenKey()).replace("%d", Integer.toString(count));
            } else {
                title = getActivity().getString(getTitleResId(), count);
            }
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
            SourceRouteUtil.addActivitySpecTitle(this.getTag(), title);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Refresh is allowed only when the first row is at position 0 with its top at 0. A list with
     * no children leaves it enabled, and FailedLeadsFragment always disables it.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean enableRefresh = true;
        if (null != view && null != view.getChildAt(0)) {
            enableRefresh = (view.getFirstVisiblePosition() == 0) && (view.getChildAt(0).getTop() == 0);
        }
        enableRefresh = enableRefresh && !(this instanceof FailedLeadsFragment); //Disable pull to refresh for failed leads
        if (null != swipeRefresh) {
            swipeRefresh.setEnabled(enableRefresh);
        }
    }

    /**
     * Which task callback was deferred while paused.
     */
    public enum CallbackOnResume {NONE, SUCCESS, FAILURE}

    /**
     * The host activity must implement this so setupView can size the list footer to its fab menu.
     */
    public interface ScrolledTillLast {
        FloatingActionMenu getFabMenu();
    }

    /**
     * Returns to the first page: for pageSize 50, startIndex 0, endIndex 50 and skip 0.
     */
    protected void resetPaging() {
        startIndex = 0;
        endIndex = pageSize + startIndex;
        skip = 0;
    }

    /**
     * Runs at the start of every loadData. It shows the spinner, clears the old error, hides the
     * list (or resets the recycler list) and hides the error text, and does nothing while the
     * fragment is detached.
     */
    protected void resetList2Paging() {
        if (isAdded()) {
            setRefreshing(true);
            errorMessage = null;
            if(this.isNestedScrollingEnabled()) {
                resetList();
            } else {
                getListView().setVisibility(View.GONE);
            }
            showErrorState(false);
        }
    }

    /**
     * @param nPages - number of pages to navigate. Negative signifies going back
     * @param count  - total item count
     */
    protected void moveToPage(int nPages, int count) {
        // Example: with pageSize 50, startIndex 0 and count 120, one step forward gives start 50,
        // end 100, skip 50; a second gives start 100 and end 150, capped to 120 when a response
        // exists. Steps back are not limited here; updatePagingButtons hides the previous control
        // at 0.
        totalCount = count;
        startIndex = startIndex + nPages * pageSize;
        endIndex = startIndex + pageSize;
        if (getResponse() != null && endIndex > count) {
            endIndex = count;
        }
        skip = skip + nPages * pageSize;
    }

    /**
     * The next control is hidden once endIndex reaches totalCount, but only when a response
     * exists. INVISIBLE keeps each control's space so the layout does not shift. Needs the footer
     * controls found in setupView.
     */
    protected void updatePagingButtons() {
        boolean enableNext = true, enablePrev = true;

        T response = getResponse();
        if (response != null && endIndex >= totalCount) {
            enableNext = false;
            loadNextContainer.setVisibility(View.INVISIBLE);
        } else {
            loadNextContainer.setVisibility(View.VISIBLE);
        }
        if (startIndex <= 0) {
            enablePrev = false;
            loadPreviousContainer.setVisibility(View.INVISIBLE);
        } else {
            loadPreviousContainer.setVisibility(View.VISIBLE);
        }
        loadNextIcon.setEnabled(enableNext);
        loadPreviousIcon.setEnabled(enablePrev);

    }

    /**
     * Returns the "user" filter value, or null when no filters or no user filter are set.
     */
    protected String getUserFilter() {
        if (this.getFilterValues() != null && this.getFilterValues().get("user") != null) {
            return this.getFilterValues().get("user");
        }
        return null;
    }

    protected void setCountType(String countType) {
        this.countType = countType;
    }

    /**
     * Without a response nPages is forced to 0, which hides paging. A count type other than EXACT
     * is formatted through I18nUtil with no decimals, and CAPPED adds "+". The page text is
     * one-based: startIndex 50 and endIndex 100 show "51" and "100". Needs pageCountView, which
     * setupListeners(true) sets.
     */
    protected void updatePageText(int nPages, boolean shouldDisplayTotalCount) {
        int end = 0;
        if (getResponse() != null) {
            end = totalCount;
        } else {
            nPages = 0;
        }
        String count = String.valueOf(end);

        if (!TextUtils.isEmpty(countType) && !"EXACT".equalsIgnoreCase(countType)) {
            I18nUtil i18nUtil = I18nUtil.getI18nUtil(I18nUtil.getClientConfig());
            count = i18nUtil.priceToString(end, true, 0);
            if ("CAPPED".equals(countType)) {
                count = count + "+";
            }
        }
        if (nPages > 0) {
            String pageText;
            if (!shouldDisplayTotalCount) {
                pageText = this.getResources().getString(R.string.page_text_without_total, String.valueOf(startIndex + 1), String.valueOf(endIndex));
            } else {
                pageText = this.getResources().getString(R.string.page_text, String.valueOf(startIndex + 1), String.valueOf(endIndex), count);
            }
            pageCountView.setText(pageText);
            if (pageCountHeaderView != null) {
                pageCountHeaderView.setText(pageText);
            }
            hidePaging(false);
        } else {
            hidePaging(true);
        }
    }

    /**
     * Also resets endIndex as though on the first page; startIndex and skip keep their values.
     */
    protected void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        endIndex = pageSize;
    }

    /**
     * Passing false leaves the paging controls without listeners, and pageCountView stays unset.
     */
    protected void setupListeners(boolean enabled) {
        if (enabled) {
            initPagingViews();
        }
    }

    /**
     * Each tap shows a loading toast, then moves one page and reloads. The header count view is
     * optional and may be absent.
     */
    private void initPagingViews() {
        loadNextContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), getString(R.string.loading), Toast.LENGTH_SHORT).show();
                loadNextPage();
            }
        });
        loadPreviousContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), getString(R.string.loading), Toast.LENGTH_SHORT).show();
                loadPreviousPage();
            }
        });
        pageCountView = (TextView) nextPreviousFooter.findViewById(R.id.page_count);
        pageCountHeaderView = (TextView) getView().findViewById(R.id.tv_page_count_header);
    }

    protected void onNetworkErrorView(TextView view) {

    }

    /**
     * With nested scrolling the message is stored and the empty/error state is handled by
     * finishLoading. Otherwise, when there is a message, the list is hidden and the text shown: in
     * the primary color when the adapter is empty, through onNetworkErrorView when a category list
     * is offline with the network-unavailable message, else in red with a toast. A null adapter
     * takes the latter branches. An empty message shows the list again.
     */
    protected void hideLoading(String message) {
        if (this.isNestedScrollingEnabled()) {
            errorMessage = message;
            finishLoading(false);
        } else {
            setRefreshing(false);
            TextView errorTextView = (TextView) findViewSafely(R.id.error, "error_in_hideLoading_in_BLF");
            if (null != message && !message.isEmpty()) {
                setLoading(false);
                getListView().setVisibility(View.GONE);
                errorTextView.setVisibility(View.VISIBLE);
                errorTextView.setText(message);
                if (getAdapter() != null && getAdapter().getCount() <= 0) {
                    errorTextView.setTextColor(UiUtil.getColor(R.color.vymo_color_primary));
                } else {
                    if (getRequestParams() != null && (getRequestParams().containsKey("category_code") || getRequestParams().containsKey("category")) && !NetworkUtil.isNetworkConnected() && message.equals(getString(R.string.error_network_unavailable))) {
                        onNetworkErrorView(errorTextView);
                    } else {
                        errorTextView.setTextColor(UiUtil.getColor(R.color.vymo_red));
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                getListView().setVisibility(View.VISIBLE);
                errorTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The footer must exist; the header is optional.
     */
    protected void hidePaging(boolean hide) {
        if (hide) {
            nextPreviousFooter.setVisibility(View.GONE);
            if (null != pageCountHeader) {
                pageCountHeader.setVisibility(View.GONE);
            }
        } else {
            nextPreviousFooter.setVisibility(View.VISIBLE);
            if (null != pageCountHeader) {
                pageCountHeader.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Offset of the current page, shifted by pageSize steps in moveToPage.
     */
    protected int getSkip() {
        return skip;
    }

    /**
     * Needs arguments; with none this throws.
     */
    protected String getPrefName() {
        return getArguments().getString("pref_name");
    }

    /**
     * Uses the totalCount stored by the last moveToPage call.
     */
    protected void loadNextPage() {
        moveToPage(1, totalCount);
        load();
    }

    protected Bundle getSavedFilters() {
        return savedFilters;
    }

    /**
     * No encoding is done: buildParam("skip", "50") gives "&skip=50".
     */
    protected String buildParam(String key, String value) {
        return "&" + key + "=" + value;
    }

    protected void loadPreviousPage() {
        moveToPage(-1, totalCount);
        load();
    }

    /**
     * The card is hidden first and shown again only when at least one item is pending, with the
     * count highlighted and "view all" opening PendingActivity.
     */
    protected void refreshPendingCard() {
        View pendingCard = findViewSafely(R.id.pending_card, "pending_card_in_display_pendingActivities_in_BLF");
        if (isCardsFromConfig() && pendingCard != null) {
            pendingCard.setVisibility(View.GONE);
            int pendingCount = PendingItemManager.getInstance().getItemCount();
            if (pendingCount > 0) {
                String text = getString(R.string.pending_card_text_with_count, pendingCount);
                TextView countView = (TextView) pendingCard.findViewById(R.id.pending_tv_with_count);
                TextView viewAllCta = (TextView) pendingCard.findViewById(R.id.view_all_cta);
                pendingCard.setVisibility(View.VISIBLE);
                viewAllCta.setOnClickListener(v -> openPendingActivity(v));
                countView.setText(CommonUtils.INSTANCE.highlightNumberInText(text));
            }
        }
    }

    private void openPendingActivity(View view) {
        startActivity(new Intent(getActivity(), PendingActivity.class));
    }

    /**
     * Normal loads do not force a refresh; only pull-to-refresh passes true.
     */
    protected void load() {
        loadData(false);
    }

    /**
     * The URL timestamp is recorded unless the load is served from cache; shouldFetch later
     * compares against it. When there is no URL, the list is simply shown. Otherwise the old task
     * is detached and cancelled before the new one starts, so only the newest response reaches
     * onSuccess.
     */
    protected void loadData(boolean shouldForceRefresh) {
        if (getRequestPolicy() != JsonHttpTaskPolicy.SERVE_FROM_CACHE) {
            saveCacheTimestamp();
        }
        resetList2Paging();
        // Save the last load time before loading
        lastLoadTime = System.currentTimeMillis();
        if (isAdded()) {
            if (getUrl() == null) {
                hideLoading(null);
                if (this.isNestedScrollingEnabled()) {
                    getRecyclerView().setVisibility(View.VISIBLE);
                } else {
                    getListView().setVisibility(View.VISIBLE);
                }
            } else {

                if (null != currentTask) {
                    currentTask.setCallback(null);
                    currentTask.cancel();
                }
                currentTask = createTask(shouldForceRefresh);
                currentTask.start();

            }
            // Runs right after the request starts, not when its data arrives.
            onDataLoadedHook();
        }
    }

    protected void onDataLoadedHook() {

    }

    /**
     * The key comes from createTask(false).getUrl(), the same key shouldFetch looks up, so each
     * URL keeps only its latest time. The whole map is written back to DataController as JSON.
     */
    @SuppressWarnings("unchecked")
    private void saveCacheTimestamp() {
        if (getUrl() != null) {
            HashMap<String, String> cacheMap = new HashMap<>();
            String lastApiTimeStamp = DataController.getCachedStringValue();
            if (!TextUtils.isEmpty(lastApiTimeStamp)) {
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();
                cacheMap = Gson.getInstance().fromJson(lastApiTimeStamp, type);
                if (cacheMap == null) {
                    cacheMap = new HashMap<>();
                }
            }
            cacheMap.put(createTask(false).getUrl(), String.valueOf(System.currentTimeMillis()));
            DataController.setCachedStringValue(Gson.getInstance().toJson(cacheMap));
        } else {
            Log.i(logTag, "Not saving API Url and Timestamp - URL is null");
        }
    }

    /**
     * fromUser is true only for pull-to-refresh. The params and policy are read at build time, so
     * later filter changes need a new task.
     */
    protected JsonHttpTask<T> createTask(boolean fromUser) {
        return new CachedJsonGetTask<T>(getResponseClass(), this, getUrl(), new ListTaskUrlPolicy(getRequestParams(), getRequestPolicy()),
                getUrlInterceptor(), fromUser);
    }

    /**
     * Overridden by child fragments.
     */
    protected void onListViewTypeChanged(BaseListViewType latestListViewType) {

    }

    /**
     * Returns null until a response has arrived.
     */
    protected List<InputFieldType> getSortOptions() {
        if (getResponse() == null) {
            return null;
        }
        return getResponse().getSortOptions();
    }

    /**
     * Called from setupView before anything is loaded; it does nothing once the fragment has no
     * activity.
     */
    protected void applyScreenSecurity() {
        if (getActivity() != null) {
            UiUtil.shouldSecureScreen(getActivity());
        }
    }

    /**
     * The icon shows only for APPROX or CAPPED counts. On tap, the tooltip text uses totalCount
     * formatted through I18nUtil; CAPPED fills its string with the count twice. The tooltip closes
     * on a touch outside it and is kept in the shared static field.
     */
    protected void setupInfoTooltip() {
        infoIcon = (ImageView) nextPreviousFooter.findViewById(R.id.info_iv);
        if (countType == null || "EXACT".equals(countType)) {
            infoIcon.setVisibility(View.GONE);
        } else {
            infoIcon.setVisibility(View.VISIBLE);
            infoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    I18nUtil i18nUtil = I18nUtil.getI18nUtil(I18nUtil.getClientConfig());
                    String count = i18nUtil.priceToString(totalCount, true, 0);
                    String tooltipText;
                    if ("APPROX".equals(countType)) {
                        tooltipText = getResources().getString(R.string.approx_info_tooltip, count);
                    } else {
                        tooltipText = getResources().getString(R.string.capped_info_tooltip, count, count);
                    }

                    Tooltip.Builder builder = new Tooltip.Builder(101).anchor(infoIcon, Tooltip.Gravity.BOTTOM).closePolicy(Tooltip.ClosePolicy.TOUCH_OUTSIDE_CONSUME, 0L).text(tooltipText).floatingAnimation(null).fitToScreen(true).withStyleId(R.style.listInfoToolTip).withOverlay(false).withArrow(true).build();
                    tooltip = Tooltip.make(infoIcon.getContext(), builder);
                    tooltip.show();
                }
            });
        }
    }


    /**
     * Used by the nested-scrolling path in place of the ListView error handling.
     */
    private void finishLoading(boolean isResponseEmpty) {
        setRefreshing(false);
        showErrorState(isResponseEmpty);
    }

    /**
     * A null or empty list counts as an empty response, which shows the no-items text unless an
     * error is already set.
     */
    private void onLeadsLoaded(List<BaseListViewType.LeadListViewType> leadsLoaded, Runnable callback) {
        boolean isResponseEmpty = Util.isListEmpty(leadsLoaded);
        finishLoading(isResponseEmpty);
        if (callback != null) callback.run();
    }

    /**
     * The list is made visible first; showErrorText hides it again when there is text. An empty
     * response with no earlier error shows the no-items text.
     */
    private void showErrorState(boolean isResponseEmpty) {
        setListVisible(true);
        TextView errorTextView = (TextView) findViewSafely(R.id.error, "error_in_hideLoading_in_BLF");
        if (null == errorTextView) {  // If layout doesn't have this view, nothing to do.
            return;
        }
        if (isResponseEmpty && getError() == null) {
            errorMessage = getNoItemsMessage();
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            showErrorText(errorTextView, isResponseEmpty);
        } else {
            errorTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Same color and toast rules as hideLoading. It uses mActivity for the toast and color so they
     * still work when getActivity() returns null.
     */
    private void showErrorText(TextView errorTextView, boolean isResponseEmpty) {
        setLoading(false);
        setListVisible(false);

        errorTextView.setVisibility(View.VISIBLE);
        errorTextView.setText(errorMessage);
        if (isResponseEmpty) {
            errorTextView.setTextColor(getColor(R.color.vymo_color_primary));
        } else if (shouldShowOfflineMessage()) {
            onNetworkErrorView(errorTextView);
        } else {
            errorTextView.setTextColor(getColor(R.color.vymo_red));
            Toast.makeText(mActivity, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only for lists that send "category_code" or "category", while offline, when the message
     * equals the network-unavailable string. It builds the request params twice, which calls
     * addExtraParams again.
     */
    private boolean shouldShowOfflineMessage() {
        return (getRequestParams().containsKey("category_code") || getRequestParams().containsKey("category"))
                && !NetworkUtil.isNetworkConnected() && errorMessage.equals(getString(R.string.error_network_unavailable));
    }

    /**
     * The toast shows once per lead state while team filtering is enabled. The state is then added
     * to the set from DataController and saved, so later calls with the same state stay silent.
     */
    protected void showTeamFilterToast(String leadState) {
        Set<String> teamFilterList = DataController.getTeamFilter();
        if ((teamFilterList.isEmpty() || !teamFilterList.contains(leadState)) &&
                CommonUtils.INSTANCE.isTeamFilterEnabled()) {
            Toast.makeText(getActivity(), getString(R.string.team_filter_toast_message), Toast.LENGTH_SHORT).show();
            teamFilterList.add(leadState);
            DataController.setTeamFilter(teamFilterList);
        }
    }

    /**
     * Returns a view from the currently visible layout.
     * Logs if the view in question is not found and reports a non fatal to Crashlytics.
     */
    protected View findViewSafely(int viewToFind, String viewDescription) {
        View view;
        // getView() is null before the view exists or after it is destroyed. The resulting
        // exception is caught, logged with the lifecycle breadcrumbs and recorded in Crashlytics,
        // and the caller gets null.
        try {
            view = getView().findViewById(viewToFind);
        } catch (Exception e) {
            Log.e(logTag, "View null in BLF, " + this.getClass().getSimpleName() + " while looking for " + viewDescription + " lifeCycleCallbacks " +
                    lifecycleLog);
            FirebaseCrashlytics.getInstance().recordException(new Exception(
                    "View null in BLF, " + this.getClass().getSimpleName() + " exception is" + e.getMessage() + " while looking for " +
                            viewDescription + " lifeCycleCallbacks " + lifecycleLog));
            view = null;
        }
        return view;
    }

    /**
     * Uses the activity kept in onViewCreated, so it still resolves colors when getActivity()
     * returns null.
     */
    protected int getColor(int colorId) {
        return ContextCompat.getColor(mActivity, colorId);
    }

    /**
     * Setting empty text triggers the search watcher, which clears any filter on a Filterable
     * adapter.
     */
    protected void clearSearch() {
        if(null != searchEditText)
            searchEditText.setText("");
    }
}
