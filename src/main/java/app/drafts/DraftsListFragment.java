/*
 * Lists saved drafts, optionally narrowed by a PageLink filter passed as JSON in the arguments,
 * and lets the user open or delete them. onActivityCreated parses the arguments and builds the
 * RecyclerView and DraftsAdapter. It then creates a CalendarLeadViewModel from the filter and
 * observes two LiveData streams: the draft list, which switches between the list and an
 * empty-state layout, and a fetch result. Tapping an update draft shows a progress dialog and
 * fetches its lead or calendar item. handleLoadResult receives that result, hides the dialog, and
 * either opens the draft or discards it as invalid.
 */
package app.drafts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getvymo.android.R;

import app.dialog.confirm.ConfirmationDialogConfig;
import app.dialog.confirm.ConfirmationDialogFragment;
import app.dialog.confirm.DefaultConfirmationListener;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.common.EmptyMarker;
import in.lansavik.android.base.util.add.form.Util;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.base.util.ui.VymoProgressDialog;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.config.ModulesListItem;

import java.util.List;

import analytics.logging.AnalyticsLogger;
import app.analytics2.DraftAnalytics;
import app.config.ConfigAccessor;
import app.config.DataController;
import app.drafts2.Draft;
import app.pages.state.PageLink;
import app.pages.state.PageState;
import app.viewmodel3.CalendarLeadViewModel;
import app.viewmodel3.CalendarLeadViewModelFactory;

public class DraftsListFragment extends Fragment implements DraftActionListener, EmptyMarker {

  public static String FILTER_KEY = "drafts_filter_by";
  public static String SOURCE_KEY = "source";
  private String logTag = "DraftsListFragment";

  private CalendarLeadViewModel viewModel;
  private DraftsAdapter adapter;
  private PageLink filter;
  private LinearLayout errorLayout;
  private RecyclerView draftsRecycler;
  private String source;
  private long startTime;

  static CalendarLeadViewModel getViewModel(DraftsListFragment fragment) {
    return fragment.viewModel;
  }

  static String getSourceNameFor(DraftsListFragment fragment) {
    return fragment.getSourceName();
  }

  /**
   * Source name for draft analytics. It is the filter's url when one is set, "Activities" for an
   * expanded filter with no url, and "all_drafts" otherwise. An empty url still wins here,
   * although hasModuleFilter treats an empty url as no filter.
   */
  private String getSourceName() {
    if (filter != null) {
      if (filter.getUrl() != null) {
        return filter.getUrl();
      } else if (filter.isExpanded()) {
        return "Activities";
      }
    }
    return "all_drafts";
  }

  private void handleLoadResult(PageState result) {
    VymoProgressDialog.hide();
    // Only a result with no title but a page is acted on. Anything else, including a null page,
    // shows the generic error toast.
    if (result.getTitle() == null && result.getPage() != null) {
      // If the draft is no longer valid, delete it and tell the user
      if (!result.isExpanded()) {
        // For a non-expanded result the draft is discarded: saveEntry gets its draft id, the same
        // call the delete confirmation makes. An OK-only dialog then explains why, and the
        // deletion is logged with reason invalid.
        viewModel.saveEntry(result.getPage().getDraftId());
        FragmentActivity activity = getActivity();
        ConfirmationDialogConfig config =
            new ConfirmationDialogConfig(
                getString(R.string.invalid_draft_title),
                getString(R.string.invalid_draft_message),
                getString(R.string.ok)
            );

        ConfirmationDialogFragment.newInstance(
            new DefaultConfirmationListener(), config)
            .show(activity.getSupportFragmentManager(), "DraftDeletedDialog");
        String format = getSourceName();
        DraftAnalytics.logDraftDeleted(result.getPage(), "invalid", "drafts_list", format);
      } else {
        openDraft(result.getPage());
      }

    } else {
      Toast.makeText(getActivity(), getString(R.string.unexpected_error), Toast.LENGTH_SHORT).show();
    }
  }

  private boolean hasModuleFilter() {
    return (filter != null && !TextUtils.isEmpty(filter.getUrl()));
  }

  /**
   * Runs after onCreateView, so getView is non-null. The filter must be parsed before
   * observeViewModel because the view-model factory receives it. The views and adapter must exist
   * first because the observers write to them.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    if (getArguments() != null) {
      String filter = getArguments().getString(FILTER_KEY);
      if (filter != null) {
        this.filter = Gson.getInstance().fromJson(filter, PageLink.class);
      }

      source = getArguments().getString(SOURCE_KEY);
    }

    errorLayout = getView().findViewById(R.id.draft_error_ll);

    draftsRecycler = getView().findViewById(R.id.drafts_rcv);
    draftsRecycler.setHasFixedSize(true);

    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    draftsRecycler.setLayoutManager(layoutManager);

    adapter = new DraftsAdapter(null, this, hasModuleFilter());
    draftsRecycler.setAdapter(adapter);

    observeViewModel();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any result except RESULT_CANCELED reloads the list; requestCode is not checked.
    if (resultCode != Activity.RESULT_CANCELED) {
      viewModel.reload();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this call, the menu callbacks below are not invoked for this fragment.
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    // Drops items already in the menu so only R.menu.main remains.
    menu.clear();
    inflater.inflate(R.menu.main, menu);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View root = inflater.inflate(R.layout.fragment_drafts_list, container, false);

    return root;
  }

  @Override
  public void onPause() {
    // Time spent is measured from the startTime set in onResume. The event logs the previous
    // source screen before it is overwritten with this fragment's screen name for the next screen
    // to read.
    AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.hamburger_all_drafts)
        .withLong("time_spent", System.currentTimeMillis() - startTime)
        .withString("screen_name", "drafts")
        .withString("source_screen_name", DataController.getSourceScreenName())
        .log();
    DataController.setSourceScreenName(SourceRouteUtil.getScreenName(this));
    super.onPause();
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    // findItem returns null for an id the menu lacks, so R.menu.main must define both menu_filters
    // and menu_search.
    menu.findItem(R.id.menu_filters).setVisible(false);
    menu.findItem(R.id.menu_search).setVisible(false);
  }

  @Override
  public void onResume() {
    super.onResume();

    startTime = System.currentTimeMillis();

    // A filter url titles the list with that module's name, and an expanded filter with no url
    // uses the activities label. Otherwise the plain drafts title is used. The module lookup
    // result is dereferenced, so a non-null url must match a configured module.
    String title;
    if (filter != null && filter.getUrl() != null) {
      ModulesListItem module = ConfigAccessor.getModuleByStartState(filter.getUrl());
      title = getString(R.string.drafts_in_module, module.getName());
    } else {
      if (filter != null && filter.isExpanded()) {
        title = getString(R.string.drafts_in_module, getString(R.string.activities));
      } else {
        title = getString(R.string.drafts);
      }
    }
    ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
    String tag = getTag();
    SourceRouteUtil.addActivitySpecTitle(tag, title);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setSubtitle(null);
    SourceRouteUtil.addActivitySpecSubTitle(tag, null);
  }

  private void observeViewModel() {
    CalendarLeadViewModelFactory viewModelFactory =
        new CalendarLeadViewModelFactory(getActivity().getApplication(), filter);

    viewModel = new ViewModelProvider(this, viewModelFactory).get(
        CalendarLeadViewModel.class);
    // Both observers are tied to this fragment's lifecycle, so they are removed once the fragment
    // is destroyed.
    viewModel.getItemsLiveData().observe(this,pagedList -> {
      onDraftsLoaded(pagedList);
    });

    viewModel.getResultLiveData().observe(this,result -> {
      onDraftResult(result);
    });
  }

  private void onDraftResult(PageState result) {
    if (result != null) {
      handleLoadResult(result);
    }
  }

  /**
   * A null or empty list shows the empty-state layout; any other list is handed to the adapter.
   */
  private void onDraftsLoaded(List pagedList) {
    if (pagedList != null) {
      if (pagedList.size() > 0) {
        showDraftList(pagedList);
      } else {
        showEmptyState();
      }
    } else {
      showEmptyState();
    }
  }

  public static DraftsListFragment newInstance() {
    return new DraftsListFragment();
  }

  private void showEmptyState() {
    errorLayout.setVisibility(View.VISIBLE);
    draftsRecycler.setVisibility(View.GONE);
  }

  private void showDraftList(List<Draft> drafts) {
    errorLayout.setVisibility(View.GONE);
    draftsRecycler.setVisibility(View.VISIBLE);
    adapter.setDrafts(drafts);
  }

  /**
   * The progress dialog shown here is hidden in handleLoadResult when the fetch result arrives.
   * Drafts whose parent module is of type LEAD fetch a lead; all others fetch a calendar item.
   */
  private void onUpdateDraft(Draft draft) {
    VymoProgressDialog.show(getActivity(), getString(R.string.agreement_loading));
    if (Boolean.valueOf(ConfigAccessor.isModuleOfType(draft.getParentId(), "LEAD"))) {
      viewModel.fetchLead(draft);
    } else {

      viewModel.fetchCalendarItem(draft);
    }
  }

  @Override
  public void onDeleteDraft(Draft draft) {

    ConfirmationDialogConfig config =
        new ConfirmationDialogConfig(
            getString(R.string.draft_delete_confirmation_title),
            getString(R.string.draft_delete_confirmation_message),
            getString(R.string.keepit_no),
            getString(R.string.delete_yes)
        );

    ConfirmationDialogFragment.newInstance(new DeleteDraftCallback(draft), config)
        .show(getActivity().getSupportFragmentManager(), "DraftConfirmationDialog");
  }

  /**
   * Deletes the draft once the user confirms.
   */
  private class DeleteDraftCallback extends DefaultConfirmationListener {

    private Draft currentDraft;

    public DeleteDraftCallback(Draft draft) {
      this.currentDraft = draft;
    }

    /**
     * Deletion runs from the negative callback, so whichever button the dialog maps to negative is
     * the one that deletes. The draft goes through saveEntry, is logged with reason user, and is
     * confirmed by a toast.
     */
    @Override
    public void onNegativeClicked() {
      if (currentDraft != null) {
        viewModel.saveEntry(currentDraft.getDraftId());
        String source = DraftsListFragment.getSourceNameFor(DraftsListFragment.this);
        DraftAnalytics.logDraftDeleted(currentDraft, "user", "drafts_list", source);
        Toast
            .makeText(getActivity(), getString(R.string.draft_deleted), Toast.LENGTH_SHORT).show();
      }
    }
  }

  /**
   * Navigation starts first, and the click is logged afterwards with the current source name.
   */
  public void openDraft(Draft draft) {
    Util.navigateToDraftItemForm(getActivity(), draft, this);
    DraftAnalytics.logDraftClicked(draft, "drafts_list", getSourceName());
  }

  @Override
  public void onEditDraft(Draft draft) {
    // Only update and update_task drafts go through onUpdateDraft to fetch their entity first;
    // every other entity id opens the form directly.
    if ("update".equalsIgnoreCase(draft.getEntityId())
            || "update_task".equalsIgnoreCase(draft.getEntityId())) {
      onUpdateDraft(draft);
    } else {
      openDraft(draft);
    }
  }

}
