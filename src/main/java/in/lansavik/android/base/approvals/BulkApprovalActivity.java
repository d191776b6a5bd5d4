package in.lansavik.android.base.approvals;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.getvymo.android.R;
import com.google.android.material.tabs.TabLayout;

import app.approvals.ApprovalsAdapter;
import app.config.DataController;
import app.databinding.SelectableListBinding;
import app.approval.ApprovalUtils;

import in.lansavik.android.base.common.BaseActivity;
import in.lansavik.android.base.util.StringUtils;
import in.lansavik.android.base.util.ui.UiUtil;
import in.lansavik.android.core.models.approvals.ActivityApprovalResponse;
import in.lansavik.android.core.models.approvals.Results;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * Screen for selecting several approval requests and approving them together. It also listens to
 * its own Select All checkbox.
 */
public class BulkApprovalActivity extends BaseActivity
	implements CompoundButton.OnCheckedChangeListener {
	
	private SelectableListBinding binding;
	private ApprovalsAdapter adapter;
	/**
	 * Kept only so onDestroy can dispose the latest count computation.
	 */
	private Disposable selectAllSubscription;
	private Toolbar toolbar;
	
	public static void start(Context context) {
		context.startActivity(new Intent(context, BulkApprovalActivity.class));
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The binding must exist before setupViews runs, because setupViews reads every view
		// through it.
		binding = DataBindingUtil.setContentView(this, R.layout.activity_bulk_approval);
		setupViews();
	}
	
	/**
	 * Setup event handlers and views
	 */
	private void setupViews() {
		toolbar = findViewById(R.id.main_tool_bar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// The list is read from DataController, not fetched here. ApprovalReceivedFragment stores
		// every response it receives there.
		ActivityApprovalResponse approvalResponse = DataController.getActivityApprovalResponse();
		// This preference is shared with ApprovalReceivedFragment, so dismissing the banner on
		// either screen hides it on both.
		boolean hideSuggestion = DataController.getBooleanPref("bulk_approval_suggestion");
		binding.bulkApprovalSuggestion.setVisibility(hideSuggestion ? View.GONE : View.VISIBLE);
		binding.dismissSuggestion.setOnClickListener(this::hideSuggestion);
		
		// Setup the recycler view
		adapter = new ApprovalsAdapter(this, approvalResponse.getResults().getResults(), 1001, true);
		adapter.setCheckedChangeListener(this::onItemCheckedChanged);
		binding.requestList.setAdapter(adapter);
		
		// "Select All" config
		binding.selectAll.setOnCheckedChangeListener(this);
		binding.selectAll.setButtonTintList(ColorStateList.valueOf(UiUtil.getBrandedPrimaryColorWithDefault()));
		// disabled by default. It will be enabled when an item is selected
		setApproveEnabled(false);
	}
	
	/**
	 * Hide the suggestion banner and set the flag in preferences.
	 */
	private void hideSuggestion(View view) {
		DataController.setBooleanPrefValue("bulk_approval_suggestion", true);
		binding.bulkApprovalSuggestion.setVisibility(View.GONE);
	}
	
	public void approveAll(View view) {
		showApproveConfirmation();
	}
	
	/**
	 * Enable or disable the "Approve" button.
	 */
	private void setApproveEnabled(boolean enabled) {
		binding.approveButton.setEnabled(enabled);
		int activeBackgroundColor = enabled
		                            ? ContextCompat.getColor(this, R.color.filter_selected_red)
		                            : ContextCompat.getColor(this, R.color.dark_background);
		binding.approveButton.setBackgroundTintList(ColorStateList.valueOf(activeBackgroundColor));
	}
	
	/**
	 * Select or deselect all items when the "Select All" checkbox is clicked.
	 */
	private void selectAllItems(boolean isChecked) {
		// Requests not pending for this user are always cleared, so Select All never selects one
		// the user cannot act on. Keep this rule in sync with filterSelectable.
		for (Results results : adapter.getItems()) {
			if (ApprovalUtils.isResultsPendingForUser(results)) {
				// select/deselect
				results.setSelected(isChecked);
			} else {
				results.setSelected(false);
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Update the "Select All" checkbox
	 */
	private void updateSelectAll(List<Results> allList, List<Results> selectableList, Long selectedCount) {
		// The listener is detached next so setChecked does not reach onCheckedChanged. Otherwise,
		// unchecking the box after one item is deselected would deselect every item.
		Log.d("BAA", "updateSelectAll: " + selectedCount + " - " + selectableList.size() + " - " + allList.size());
		
		// deactivate the listener
		binding.selectAll.setOnCheckedChangeListener(null);
		
		// With no pending requests the checkbox is left as it is and a toast is shown on every
		// recount. With 3 pending requests, the box is checked only when the count is exactly 3.
		if (selectableList.size() == 0) {
			Toast.makeText(this, R.string.no_requests_present, Toast.LENGTH_SHORT).show();
		} else {
			// set if there are selections and they match with the actual size
			binding.selectAll.setChecked(selectedCount == selectableList.size());
		}
		
		// reactivate the listener
		binding.selectAll.setOnCheckedChangeListener(this);
		// enable the "Approve" button if at least one item is selected
		setApproveEnabled(selectedCount > 0);
	}
	
	/**
	 * Compute the count of selected items and update the "Select All" checkbox
	 * in a background thread.
	 */
	@SuppressLint("CheckResult")
	private void computeSelectAll() {
		// selectableList is built here, on the calling thread, and handed on together with the
		// count.
		List<Results> allList = adapter.getItems();
		List<Results> selectableList = filterSelectable(allList);
		
		selectAllSubscription = Observable.just(allList)
			.subscribeOn(io.reactivex.schedulers.Schedulers.io())
			.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
			.flatMapIterable(BulkApprovalActivity::toIterable)
			.filter(Results::isSelected)
			.count()
			.subscribe(c -> onSelectionUpdated(allList, selectableList, c));
	}
	
	/**
	 * Updates the checkbox, the Approve button and the title. For example, 2 selected of 5 loaded
	 * shows "2/5".
	 */
	private void onSelectionUpdated(List<Results> allList, List<Results> selectableList, Long selectedCount) throws Exception {
		
		String progress = selectedCount + "/" + allList.size();
		updateSelectAll(allList, selectableList, selectedCount);
		
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(StringUtils.getString(R.string.s_selected, progress));
		}
	}
	
	/**
	 * Trigger "Select All" computing when an individual item is selected/deselected
	 */
	private void onItemCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		computeSelectAll();
	}
	
	/**
	 * "Approve" button click handler.
	 */
	private void showApproveConfirmation() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.confirm_bulk_approve).setTitle(R.string.confirm_bulk_approve_title);
		builder.setPositiveButton(R.string.ok, this::approveSelected);
		builder.setNegativeButton(R.string.cancel, BulkApprovalActivity::onCancelApprove);
		
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * "Approve" click confirmation dialog's "Cancel" click handler.
	 */
	private static void onCancelApprove(DialogInterface dialog, int which) {
	}
	
	/**
	 * "Approve" button click confirmation dialog's "OK" click handler.
	 * Collects the selected requests and hands them to the bulk approval dialog.
	 */
	private void approveSelected(DialogInterface dialog, int which) {
		List<Results> selectedRequests = new ArrayList<>();
		BulkApprovalDialog approvalDialog = new BulkApprovalDialog();
		// Every selected result is sent, whatever its pending state.
		for (Results results : adapter.getItems()) {
			if (results.isSelected()) {
				selectedRequests.add(results);
			}
		}
		approvalDialog.show(this, selectedRequests);
	}
	
	/**
	 * Convert a list to iterable.
	 */
	private static Iterable<Results> toIterable(List<Results> list) throws Exception {
		// Returns the same list instance; nothing is copied.
		return list;
	}
	
	/**
	 * Filter out only selectable results and return them as a list.
	 */
	private List<Results> filterSelectable(List<Results> source) {
		List<Results> filtered = new ArrayList<>();
		for (Results results : source) {
			if (ApprovalUtils.isResultsPendingForUser(results)) {
				filtered.add(results);
			}
		}
		return filtered;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public Toolbar getToolbar() {
		return toolbar;
	}
	
	@Override
	protected TabLayout getTabLayout() {
		return null;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the Select All checkbox is handled. The toast is shown before the selection loop
		// and the recount run.
		if (buttonView.getId() == R.id.select_all) {
			Toast.makeText(this, getString(R.string.please_wait), Toast.LENGTH_SHORT).show();
			selectAllItems(isChecked);
			computeSelectAll();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Disposed so a count still in progress does not update the views of a destroyed activity.
		if (selectAllSubscription != null && !selectAllSubscription.isDisposed()) {
			selectAllSubscription.dispose();
		}
		super.onDestroy();
	}
}
