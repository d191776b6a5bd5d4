/*
 * Shows the approval requests the current user created as a paged list. Each page request goes
 * through ApprovalListLoader's created-requests query, 50 items at a time. onSuccess refills the
 * results list the adapter shares and reports the server total to the list view and the title
 * listener. Filters round-trip through FiltersActivity just as on the received screen. Unlike that
 * screen, it does not cache responses, has no delegation and does not start bulk approval.
 */
package in.lansavik.android.base.approvals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.getvymo.android.R;
import com.google.gson.reflect.TypeToken;
import com.segment.analytics.Properties;

import app.approvals.ApprovalsAdapter;
import api.ResponseCallback;
import app.databinding.RequestSentFragmentBinding;

import in.lansavik.android.base.list.FiltersActivity;
import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.base.search.view.SearchActivity;
import in.lansavik.android.base.util.OnTitleChange;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.ui.SourceRouteUtil;
import in.lansavik.android.base.view.VymoRecyclerView;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.approvals.ActivityApprovalResponse;
import in.lansavik.android.core.models.approvals.Results;
import in.lansavik.android.core.models.inputfields.InputFieldType;
import in.lansavik.android.core.models.util.VymoConstants;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the loader's response callback and the list's page loader.
 */
public class ApprovalSentFragment extends Fragment implements ResponseCallback<ActivityApprovalResponse>, VymoRecyclerView.PageLoadCallback {
	
	private RequestSentFragmentBinding binding;
	private ApprovalsAdapter adapter;
	private OnTitleChange titleChangeListener;
	/**
	 * Shared with the adapter and refilled in place by onSuccess.
	 */
	private ArrayList<Results> results = new ArrayList<>();
	private List<InputFieldType> filters = new ArrayList<>();
	/**
	 * Stays null until the filter screen returns OK.
	 */
	private Map<String, String> appliedFilters;
	private Bundle savedFilters;
	
	private void setActionBarTitle() {
		String title = StringUtils.getString(R.string.approval_requests);
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
		SourceRouteUtil.addActivitySpecTitle(getTag(), title);
	}
	
	@Override
	public void onError(String error) {
		binding.requestList.setErrorMessage(error);
	}
	
	@Override
	public void onSuccess(ActivityApprovalResponse response) {
		// Responses without results are ignored, so the list and title keep their previous state.
		if (response != null && response.getResults() != null) {
			// copy results
			results.clear();
			results.addAll(new ArrayList<>(response.getResults().getResults()));
			// save filter for further loading
			filters = response.getFilters();
			// Gets the number of items on this page and the server's total.
			binding.requestList.onDataLoaded(results.size(), response.getResults().getTotal());

			if (titleChangeListener != null) {
				// show count in the options item
				titleChangeListener.onTitleChange(getString(R.string.request_sent_count, String.valueOf(response.getResults().getTotal())));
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
			// Only request code 60216 is handled here; other codes go to the superclass.
			case 60216:
				if (resultCode == Activity.RESULT_OK) {
					Type filterValuesType = new TypeToken<Map<String, String>>() {
					}.getType();
					appliedFilters = Gson.getInstance().fromJson(data.getStringExtra("filter_values"), filterValuesType);
					// The bundle is stored so the filter screen can be reopened with it. The reset
					// that follows reloads the list with the new filters.
					savedFilters = data.getBundleExtra("saved_filters");
					// reset adapter
					binding.requestList.resetAdapter(adapter);
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clears the menu before inflating, so only the filter menu's items remain.
		menu.clear();
		inflater.inflate(R.menu.manager_filters, menu);
	}
	
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		super.onCreateView(inflater, container, savedInstanceState);
		setHasOptionsMenu(true);

		// Inflates with an inflater taken from getContext() instead of the one passed in.
		binding = RequestSentFragmentBinding.inflate(LayoutInflater.from(getContext()), container, false);
		return binding.getRoot();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.menu_filters) {
			FiltersActivity.startFiltersFromFragment(ApprovalSentFragment.this,
				Gson.getInstance().toJson(filters),
				Gson.getInstance().toJson(appliedFilters),
				savedFilters);
			return true;
		} else if (itemId == R.id.menu_search) {
			SearchActivity.start(getActivity(), StringUtils.getString(R.string.approval_requests));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPrepareOptionsMenu(@NonNull Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Uses the sent-requests adapter type with selection always off.
		adapter = new ApprovalsAdapter(getActivity(), results, VymoConstants.REQUEST_SENT_ADAPTER, false);
		binding.requestList.setRecyclerViewCallBack(this);
		binding.requestList.setAdapter(adapter);
	}
	
	@Override
	public void loadPage(int pageNo) {
		// Pages are zero-based with 50 items each, and analytics reports pageNo + 1.
		new ApprovalListLoader(this, getActivity()).fetchCreatedRequests(appliedFilters, pageNo, 50);
		
		Properties props = new Properties();
		props.put(InstrumentationManager.ApprovalProperties.type.toString(), "sent");
		props.put(InstrumentationManager.ApprovalProperties.page.toString(), Integer.valueOf(pageNo + 1));
		
		InstrumentationManager.trackEvent("Approval List Rendered", props);
	}
}
