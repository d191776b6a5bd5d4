/*
 * Shows a vertical list of cards for one user's profile. onViewCreated decodes the goals or card
 * context and the overview list from the arguments, binds the views, then calls reloadCards. When
 * manager features are enabled, cards come from CardDataFetcher, which calls back into onSuccess
 * or onFailure; otherwise they are built locally and shown at once. The filters menu opens
 * FiltersActivity, and its result can change the user code and trigger another reload, so the
 * shared cards list, userCode and filter fields change across these calls.
 */
package app.engagement.ui;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dashboard.cards.ManagerCardAdapter;

import com.getvymo.android.R;
import com.google.gson.reflect.TypeToken;

import api.ResponseCallback;

import app.cardholder.data.CardDataFetcher;

import app.settings.AppConfig;

import in.lansavik.android.base.list.FiltersActivity;
import in.lansavik.android.base.search.view.SearchActivity;
import in.lansavik.android.base.util.CommonUtils;
import in.lansavik.android.base.util.FilterUtil;
import in.lansavik.android.base.util.MarginItemDecoration;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.common.CodeName;
import in.lansavik.android.core.models.goals.GoalCardContext;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.manager.CardContext;
import in.lansavik.android.core.models.manager.cards.ManagerCardsResponse;
import in.lansavik.android.core.models.users.ProfileOverview;
import in.lansavik.android.core.models.users.User;
import in.lansavik.android.core.models.viewmodel.manager.CardViewModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ProfileOverviewFragment extends Fragment
    implements ResponseCallback<ManagerCardsResponse> {

  private RecyclerView recyclerView;
  private TextView errorView;
  private ProgressBar progressBar;
  private ManagerCardAdapter adapter;
  private String dataJson;
  /**
   * Timestamp set when the view is created and again whenever a filter change triggers a reload.
   */
  private long lastRequestTime;
  private CardContext cardContext;
  private GoalCardContext goalCardContext;
  private Map<String, String> filterValues;
  /**
   * Filter definitions from the last successful server response; it starts empty, so the filters
   * menu item stays hidden until a response arrives.
   */
  private List<InputFieldType> filterInputTypes = new ArrayList<>();
  private Bundle savedFilters;
  private User user;
  private CodeName manager;
  private List<ProfileOverview> overviews;
  private View rootView;
  /**
   * User value sent with card requests: empty by default, "self" when the context has no
   * subordinates, and later whatever the filters screen returns.
   */
  private String userCode = "";
  /**
   * Backing list for the adapter, cleared and refilled on every reload or response.
   */
  private ArrayList<CardViewModel> cards = new ArrayList<>();
  private boolean hasSubordinates = false;
  private boolean isGoals = false;
  /**
   * Argument key under which newInstance stores the overview list as JSON.
   */
  public static String ARG_OVERVIEW_DATA = "profile_overview_data";

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_overview_user_profile, container, false);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    lastRequestTime = System.currentTimeMillis();
    Bundle arguments = getArguments();
    if (arguments != null) {
      isGoals = arguments.getBoolean("is_goals");
      // Goals mode takes user and manager from a GoalCardContext and leaves cardContext null; the
      // other branch also sets the subordinate flag and the selected user filter.
      if (isGoals) {
        String goalsData = arguments.getString("goals_data");
        goalCardContext = Gson.getInstance().fromJson(goalsData, GoalCardContext.class);
        user = goalCardContext.getUser();
        manager = goalCardContext.getManager();
      } else {
        dataJson = getArguments().getString("data");
        cardContext = Gson.getInstance().fromJson(dataJson, CardContext.class);
        user = cardContext.getUser();
        manager = cardContext.getManager();
        hasSubordinates = cardContext.isHasSubOrdinates();
        // Without subordinates the user filter becomes "self"; with subordinates it stays empty
        // until the filters screen supplies a value.
        if (!hasSubordinates) userCode = "self";
        cardContext.getSelectedFilters().put("user", userCode);
      }
    }
    // This local variable shadows the field and holds the overview list JSON written by
    // newInstance.
    String dataJson = getArguments().getString(ARG_OVERVIEW_DATA);
    Type listType = new TypeToken<List<ProfileOverview>>() {}.getType();
    overviews = Gson.getInstance().fromJson(dataJson, listType);

    // initViews must run before reloadCards, because showCards and fetchManagerCards use
    // recyclerView and progressBar.
    initViews();

    reloadCards();
  }

  private void reloadCards() {
    // The manager path fills the list later in onSuccess or onFailure; the other path builds and
    // shows the local cards at once.
    if (Util.isManagerEnabled()) {
      cards.clear();
      fetchManagerCards();
    } else {
      cards.clear();
      cards.addAll(buildCards());
      showCards(cards);
    }
  }

  private void fetchManagerCards() {
    JSONObject params = new JSONObject();
    // A failure to build the JSON is only logged, and the request is still sent.
    try {
      params.put("user", userCode);
    } catch (Exception e) {
      CommonUtils.INSTANCE.printStackTraceInfo(e, getClass());
    }
    progressBar.setVisibility(View.VISIBLE);
    // The fetcher reports back through this fragment's callbacks; the second argument is the
    // profile user's code, or an empty string when there is no user.
    new CardDataFetcher(this, getActivity())
        .fetch(params.toString(), user != null ? user.getCode() : "");
  }

  /**
   * Builds one "user_profile" card per overview when the profile feature is on and the list is
   * non-empty, then one "goals" card when goals are enabled. For example, two overviews with goals
   * on give three cards, with the profile cards first.
   */
  private ArrayList<CardViewModel> buildCards() {
    ArrayList<CardViewModel> temp = new ArrayList<>();
    if (Util.isUserProfileEnabled() && !Util.isListEmpty(overviews)) {
      for (ProfileOverview overview : overviews) {
        CardViewModel cardViewModel = new CardViewModel(new CardContext(), 100);
        cardViewModel.getCardContext().setType("user_profile");
        cardViewModel.getCardContext().setTitle(overview.getName());
        cardViewModel.getCardContext().setPages(overview.getPages());
        temp.add(cardViewModel);
      }
    }
    if (AppConfig.getFeatures() != null && AppConfig.getFeatures().isGoalsEnabled()) {
      CardViewModel cardViewModel = new CardViewModel(new GoalCardContext(), 100);
      cardViewModel.getGoalCardContext().setType("goals");
      cardViewModel.getGoalCardContext().setTitle(getActivity().getString(R.string.goals));
      cardViewModel.getGoalCardContext().setUserlist(false);
      if (user != null) cardViewModel.getGoalCardContext().setUser(user);
      temp.add(cardViewModel);
    }
    return temp;
  }

  private void initViews() {
    errorView = (TextView) rootView.findViewById(R.id.tvError);
    progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
    recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    // Each item gets the same margin on all four sides.
    recyclerView.addItemDecoration(
        new MarginItemDecoration(
            12,
            12,
            12,
            12));
  }

  /**
   * The caller's bundle is reused and modified in place, or a new one is made when it is null; the
   * overview list is stored in it as JSON so onViewCreated can decode it.
   */
  public static ProfileOverviewFragment newInstance(List<ProfileOverview> overviews, Bundle args) {
    ProfileOverviewFragment fragment = new ProfileOverviewFragment();
    if (args == null) args = new Bundle();
    args.putString(ARG_OVERVIEW_DATA, Gson.getInstance().toJson(overviews));
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this call the framework would not invoke the menu callbacks below.
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    // The filter item is shown only for users with subordinates, and only if filters remain after
    // the territory-user filter is removed.
    MenuItem filterMenu = menu.findItem(R.id.menu_filters);
    filterMenu.setVisible(
        hasSubordinates
            && !Util.isListEmpty(FilterUtil.removeUserFilterForTerritoryUser(filterInputTypes)));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == R.id.menu_filters) {
      openFilters();
      return true;
    } else if (itemId == R.id.menu_search) {
      SearchActivity.start(getActivity(), "user_profile");
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  private void openFilters() {
    // Sends the current filter definitions and values as JSON, plus the saved filter bundle; the
    // result comes back through onActivityResult.
    FiltersActivity.startFiltersFromFragment(
        this,
        Gson.getInstance().toJson(filterInputTypes),
        Gson.getInstance().toJson(filterValues),
        savedFilters);
  }

  private void showCards(ArrayList<CardViewModel> models) {
    // A new adapter is created on every call instead of the existing one being updated.
    adapter = new ManagerCardAdapter(models, getActivity());
    recyclerView.setAdapter(adapter);
  }

  @Override
  public void onFailure(String message) {
    // On failure the message is ignored and the locally built cards are shown, without the error
    // view.
    progressBar.setVisibility(View.GONE);
    cards.clear();
    cards.addAll(buildCards());
    showCards(cards);
  }

  @Override
  public void onSuccess(ManagerCardsResponse responseData) {
    progressBar.setVisibility(View.GONE);
    errorView.setVisibility(View.GONE);
    cards.clear();
    // A null card list shows the error view and leaves the filter definitions unchanged.
    if (responseData.getCards() != null) {
      filterInputTypes = responseData.getFilters();
      cards.addAll(buildCards());
      // Local cards come first, followed by the server cards processed against cardContext.
      cards.addAll(FilterUtil.processCardsResponse(responseData.getCards(), cardContext));
      // In goals mode, every card that has a card context receives the profile user's code and
      // name, when a user is set, and the manager.
      if (isGoals) {
        for (CardViewModel card : cards) {
          if (card.getCardContext() != null) {
            if (user != null) {
              card.getCardContext().setUserCode(user.getCode());
              card.getCardContext().setUserName(user.getName());
            }
            card.getCardContext().setManager(manager);
          }
        }
      }
      showCards(cards);
      if (getActivity() != null) {
        // Invalidating the menu makes onPrepareOptionsMenu check filter visibility again against
        // the new filterInputTypes.
        getActivity().invalidateOptionsMenu();
      }
    } else {
      errorView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Result of the filters screen
    if (requestCode != 60216) {
      super.onActivityResult(requestCode, resultCode, data);
      return;
    }
    // Only RESULT_OK changes state; any other result code leaves the filters and the list as they
    // were.
    if (resultCode == Activity.RESULT_OK) {
      Type featureListType = new TypeToken<Map<String, String>>() {}.getType();
      filterValues =
          Gson.getInstance().fromJson(data.getStringExtra("filter_values"), featureListType);
      // Kept so the filters screen can be reopened with its previous state.
      savedFilters = data.getBundleExtra("saved_filters");
      // Nothing happens when the returned user equals a non-empty current userCode. Any other case
      // reloads: for example, "self" to "self" does nothing, while an empty current userCode
      // always reloads.
      if (!TextUtils.isEmpty(userCode) && userCode.equals(filterValues.get("user"))) {
      } else {
        userCode = filterValues.get("user");
        cardContext.getSelectedFilters().put("user", userCode);
        lastRequestTime = System.currentTimeMillis();
        reloadCards();
      }
    }
  }
}
