/*
 * Shows the approval requests assigned to the current user as a paged list. The list view asks for
 * pages through loadPage, which sends a request through ApprovalListLoader 50 items at a time.
 * onSuccess refills the shared results list, records the server's filter definitions and total,
 * caches the response for offline use and updates the delegation banner. The filter menu
 * round-trips through FiltersActivity: its result replaces appliedFilters and resets the list.
 * Delegation is wired up only when the config enables it, and the screen can open only after a
 * response has loaded. A DSMResponse event on EventBus reloads the current page.
 */
package in.lansavik.android.base.approvals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.getvymo.android.R;
import com.google.gson.reflect.TypeToken;
import com.segment.analytics.Properties;

import app.approvals.ApprovalsAdapter;
import api.ResponseCallback;
import app.settings.AppConfig;
import app.config.DataController;
import app.databinding.RequestReceivedFragmentBinding;
import app.approval.ApprovalUtils;

import de.greenrobot.event.EventBus;

import in.lansavik.android.base.list.FiltersActivity;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.search.view.SearchActivity;
import in.lansavik.android.base.util.OnTitleChange;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.base.view.VymoRecyclerView;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.approvals.ActivityApprovalResponse;
import in.lansavik.android.core.models.approvals.ApprovalDelegationConfig;
import in.lansavik.android.core.models.approvals.ApprovalDelegationData;
import in.lansavik.android.core.models.approvals.Results;
import in.lansavik.android.core.models.dsm.DSMResponse;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.util.VymoConstants;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the loader's response callback, the list's page loader and the long-click handler for
 * adapter rows.
 */
public class ApprovalReceivedFragment extends Fragment implements ResponseCallback<ActivityApprovalResponse>, VymoRecyclerView.PageLoadCallback, View.OnLongClickListener {
	
	private ApprovalsAdapter adapter;
	private OnTitleChange titleChangeListener;
	private boolean selectionEnabled = false;
	/**
	 * The adapter is built on this same list, so onSuccess clears and refills it in place instead
	 * of handing the adapter a new list.
	 */
	private ArrayList<Results> results = new ArrayList<>();
	/**
	 * Filter definitions from the last response, serialized to JSON when the filter screen is
	 * opened.
	 */
	private List<InputFieldType> filters = new ArrayList<>();

	/**
	 * Stays null until the filter screen returns OK; it is passed to the loader as is.
	 */
	private Map<String, String> appliedFilters;
	private RequestReceivedFragmentBinding binding;
	/**
	 * Bundle returned by the filter screen and handed back to it the next time it opens.
	 */
	private Bundle savedFilters;
	private ActivityResultLauncher<Intent> delegationLauncher;
	/**
	 * Data behind the banner, serialized into the delegation screen's intent. It is null after a
	 * successful delegation.
	 */
	private ApprovalDelegationData delegationData = null;
	/**
	 * Gate for openDelegationScreen: true after any non-null response, false after an error.
	 */
	private boolean responseLoaded = false;

	/**
	 * Casts the host to AppCompatActivity and uses its support action bar, so the host must
	 * provide one.
	 */
	private void setActionBarTitle() {
		String title = StringUtils.getString(R.string.approval_requests);
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
		SourceRouteUtil.addActivitySpecTitle(getTag(), title);
	}
	
	@Override
	public void onError(String error) {
		binding.requestList.setErrorMessage(error);
		// Clearing the flag keeps the delegation screen closed until a later load succeeds.
		responseLoaded = false;
	}
	
	@Override
	public void onSuccess(ActivityApprovalResponse response) {
		if (response != null) {
			if (response.getResults() != null) {
				// copy results
				results.clear();
				// Each response replaces the whole list with that page's items. onDataLoaded then
				// gets the item count and the server total.
				results.addAll(new ArrayList<>(response.getResults().getResults()));
				// save filter for further loading
				filters = response.getFilters();
				binding.requestList.onDataLoaded(results.size(), response.getResults().getTotal());
				// save response for offline support
				DataController.saveActivityApprovalResponse(response);
				
				if (titleChangeListener != null) {
					// show count in the options item
					titleChangeListener.onTitleChange(getString(R.string.request_received_count, String.valueOf(response.getResults().getTotal())));
				}
			}

			// Set even when the response has no results, as long as the response itself is not
			// null.
			responseLoaded = true;

			// When the response has no delegation data, the banner is left as it is.
			if (response.getDelegationData() != null) {
				showDelegationBanner(response.getDelegationData());
			}
		}
	}
	
	public void setTitleChangeListener(OnTitleChange listener) {
		this.titleChangeListener = listener;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setActionBarTitle();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Only results for request code 60216 are handled here; any other code goes to the
			// superclass.
			case 60216:
				if (resultCode == Activity.RESULT_OK) {
					Type filterValuesType = new TypeToken<Map<String, String>>() {
					}.getType();
					// The filter screen returns the chosen values as a JSON map of strings.
					appliedFilters = Gson.getInstance().fromJson(data.getStringExtra("filter_values"), filterValuesType);
					// After reading the result, the banner is hidden and the list reset, so the
					// next page load uses the new filters.
					savedFilters = data.getBundleExtra("saved_filters");

					// hide delegation banner
					binding.delegationBanner.setVisibility(View.GONE);
					// reset adapter
					binding.requestList.resetAdapter(adapter);
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Registered here and unregistered in onDetach, so onEvent fires only while the fragment
		// is attached.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing first drops any items already in the menu, so only this fragment's filter menu
		// shows.
		menu.clear();
		inflater.inflate(R.menu.manager_filters, menu);
	}
	
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		super.onCreateView(inflater, container, savedInstanceState);
		setHasOptionsMenu(true);
		binding = RequestReceivedFragmentBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}
	
	@Override
	public void onDetach() {
		EventBus.getDefault().unregister(this);
		super.onDetach();
	}
	
	/**
	 * Reloads the current page with the current filters whenever a DSMResponse is posted.
	 */
	@SuppressWarnings("unused")
	public void onEvent(DSMResponse dsmResponse) {
		// reload the current page
		binding.requestList.loadCurrentPage();
	}

	@Override
	public boolean onLongClick(View v) {
		// Bulk approval opens only when ApprovalUtils reports it as enabled. Returning false
		// leaves the long press unconsumed either way.
		if (ApprovalUtils.isBulkApprovalEnabled()) {
			BulkApprovalActivity.start(getActivity());
		} else {
			Log.d("RequestReceivedFT", "onLongClick: Bulk Approval flow is disabled.");
		}
		return false;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.menu_filters) {
			FiltersActivity.startFiltersFromFragment(ApprovalReceivedFragment.this,
				Gson.getInstance().toJson(filters),
				Gson.getInstance().toJson(appliedFilters),
				savedFilters);
			return true;
		} else if (itemId == R.id.menu_search) {
			SearchActivity.start(getActivity(), StringUtils.getString(R.string.approval_requests));
			return true;
		} else if (itemId == R.id.menu_delegate) {
			openDelegationScreen();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The delegate item is shown only when delegation is enabled; its id must exist in the
	 * inflated menu.
	 */
	@Override
	public void onPrepareOptionsMenu(@NonNull Menu menu) {
		// show delegation option only when delegation is enabled
		menu.findItem(R.id.menu_delegate).setVisible(isDelegationEnabled());
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The adapter shares the results field, and selection mode is off for this list.
		adapter = new ApprovalsAdapter(getActivity(), results, VymoConstants.REQUEST_RECEIVED_ADAPTER, selectionEnabled);
		adapter.setLongClickListener(this);
		binding.requestList.setRecyclerViewCallBack(this);
		binding.requestList.setAdapter(adapter);

		// A true preference means the suggestion was dismissed. BulkApprovalActivity reads and
		// sets the same key.
		boolean hideSuggestion = DataController.getBooleanPref("bulk_approval_suggestion");
		binding.bulkApprovalSuggestion.setVisibility(hideSuggestion ? View.GONE : View.VISIBLE);
		binding.dismissSuggestion.setOnClickListener(v -> {
			DataController.setBooleanPrefValue("bulk_approval_suggestion", true);
			binding.bulkApprovalSuggestion.setVisibility(View.GONE);
		});

		if (isDelegationEnabled()) {
			// When delegation is disabled the launcher stays null, which turns
			// openDelegationScreen into a no-op.
			delegationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onDelegationResult);
		}
	}
	
	@Override
	public void loadPage(int pageNo) {
		// Pages of 50 items. Analytics logs pageNo + 1, so page 0 is reported as page 1.
		new ApprovalListLoader(this, getActivity()).fetchAssignedRequests(appliedFilters, pageNo, 50);
		
		Properties props = new Properties();
		props.put(InstrumentationManager.ApprovalProperties.type.toString(), "received");
		props.put(InstrumentationManager.ApprovalProperties.page.toString(), Integer.valueOf(pageNo + 1));
		
		InstrumentationManager.trackEvent("Approval List Rendered", props);
	}

	// region approval delegation
	private static boolean isDelegationEnabled() {
		ApprovalDelegationConfig config = AppConfig.getApprovalDelegationConfig();
		// A missing config or a null enable flag both count as disabled.
		return config != null && Boolean.TRUE.equals(config.getEnable());
	}

	private void onDelegationResult(ActivityResult result) {
		if (result.getResultCode() == Activity.RESULT_OK) {
			// Passing null clears the stored delegation data and hides the banner before the list
			// reloads.
			showDelegationBanner(null);
			// refresh the list
			binding.requestList.resetAdapter(adapter);
		}
	}

	private void onDelegateClick(View v) {
		openDelegationScreen();
	}

	private boolean onDelegateTouch(View v, MotionEvent event) {
		// Opens on ACTION_DOWN and returns false, so the message view still gets the touch.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			openDelegationScreen();
			return false;
		}
		return false;
	}

	private void openDelegationScreen() {
		// Does nothing before a response has loaded or when no launcher was registered.
		if (!responseLoaded || delegationLauncher == null) {
			return;
		}
		Intent delegation = new Intent(getActivity(), ApprovalDelegationActivity.class);
		delegation.putExtra("approval_delegation_data", Gson.getInstance().toJson(delegationData));
		delegation.putExtra("screen_rendered_event_on_destroy", true);
		delegationLauncher.launch(delegation);
	}

	/**
	 * Stores the data even when it is null. The banner shows only when there is a non-empty
	 * message, which is placed in an HTML string resource.
	 */
	private void showDelegationBanner(ApprovalDelegationData delegationData) {
		ApprovalReceivedFragment.this.delegationData = delegationData;
		if (delegationData != null && !TextUtils.isEmpty(delegationData.getMessage())) {
			binding.delegationMessage.loadData(getString(R.string.approval_delegation_message, ApprovalReceivedFragment.this.delegationData.getMessage()), "text/html", "UTF-8");
			binding.delegationMessage.setBackgroundColor(Color.TRANSPARENT);
			binding.delegationBanner.setVisibility(View.VISIBLE);
			binding.delegationBanner.setOnClickListener(ApprovalReceivedFragment.this::onDelegateClick);
			binding.delegationMessage.setOnTouchListener(ApprovalReceivedFragment.this::onDelegateTouch);
		} else {
			binding.delegationBanner.setVisibility(View.GONE);
		}
	}
	// endregion
}
