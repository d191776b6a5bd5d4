/*
 * Fetches one page of approval requests, either those assigned to the signed-in user or those the
 * user created, from the approval API. It sits between a screen and ApiRequest: ApiRequest reports
 * back to this loader, and the loader passes each success or error on to the listener it was built
 * with.
 */
package in.lansavik.android.base.approvals;

import android.content.Context;

import api.ApiRequest;
import api.ResponseCallback;
import app.config.DataController;
import app.network.RetrofitClient;

import in.lansavik.android.core.models.approvals.ApprovalListRequestBody;
import in.lansavik.android.core.models.approvals.Options;

import java.security.GeneralSecurityException;
import java.util.Map;

/**
 * Each instance serves one request; the fragments build a fresh loader for every page they load.
 */
public class ApprovalListLoader implements ResponseCallback {
	
	private ResponseCallback listener;
	private ApiRequest callback;
	private Context context;
	
	public ApprovalListLoader(ResponseCallback listener, Context context) {
		this.listener = listener;
		// ApiRequest is given this loader, so its results arrive in onSuccess/onError here and are
		// then forwarded to listener.
		this.callback = new ApiRequest(this);
		this.context = context;
	}
	
	@Override
	public void onError(String error) {
		listener.onError(error);
	}
	
	public void fetchAssignedRequests(Map<String, String> filterValues, int pageNumber, int pageSize) {
		
		ApprovalListRequestBody requestBody = new ApprovalListRequestBody();
		requestBody.setFilters(filterValues);
		// The offset is pageNumber * pageSize, so pages are zero-based. For example, page 2 with
		// size 50 gives Options(50, 100), and page 0 starts at offset 0.
		requestBody.setOptions(new Options(pageSize, pageNumber * pageSize));
		requestBody.setAssignedUser(DataController.getUser().getCode());
		try {
			callback.execute(RetrofitClient.getActivityApprovalApi().getApprovalRequestLists(requestBody));
		} catch (GeneralSecurityException e) {
			// A GeneralSecurityException from building the API call is not thrown. It reaches the
			// caller through the same onError path as a network error.
			listener.onError(e.getMessage());
		}
	}
	
	public void fetchCreatedRequests(Map<String, String> filterValues, int pageNumber, int pageSize) {
		
		ApprovalListRequestBody requestBody = new ApprovalListRequestBody();
		requestBody.setFilters(filterValues);
		requestBody.setOptions(new Options(pageSize, pageNumber * pageSize));
		requestBody.setCreatedUser(DataController.getUser().getCode());
		try {
			callback.execute(RetrofitClient.getActivityApprovalApi().getApprovalRequestLists(requestBody));
		} catch (GeneralSecurityException e) {
			listener.onError(e.getMessage());
		}
	}
	
	@Override
	public void onSuccess(Object response) {
		listener.onSuccess(response);
	}
}
