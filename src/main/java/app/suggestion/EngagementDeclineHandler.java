/*
 * Sends a decline for an engagement suggestion, passed in on each call, as a POST of its decline
 * click event. The result becomes a decline_success or decline_failure card state on the
 * SuggestionCard. On success the suggestion is saved through SuggestionUtil. On an error response
 * or a network failure the retry count is increased and analytics records the error when one
 * exists.
 */
package app.suggestion;

import android.app.Activity;
import android.content.Context;

import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.SuggestionUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.suggestion.SuggestionsResponse;
import in.lansavik.android.core.models.suggestion.engagement.EngagementSuggestion;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;

import callbacks.TaskCallback;

public class EngagementDeclineHandler {

  private final SuggestionCard presenter;
  private final Activity activity;

  public EngagementDeclineHandler(SuggestionCard presenter, Activity activity) {
    this.presenter = presenter;
    this.activity = activity;
  }

  public void declineSuggestion(final EngagementSuggestion suggestion) {
    String jsonData = Gson.getInstance().toJson(suggestion.getDeclineClickEvent());
    // The URL is the suggestion-event base plus the suggestion id and /decline, and the decline
    // click event must be non-null.
    String url = BaseUrls.getSuggestionEventUrl() + suggestion.getDeclineClickEvent().getSuggestionId() + "/decline";
    CachedJsonHttpTask<SuggestionsResponse> suggestionSender = new CachedJsonHttpTask<>(SuggestionsResponse.class, new TaskCallback<SuggestionsResponse>() {
      @Override
      public void onSuccess(SuggestionsResponse response) {
        if (response != null && response.getError() == null) {
          presenter.updateSyncPending("decline_success", true);
          SuggestionUtil.updateSuggestionResponse(suggestion);
        } else {
          // The retry count is bumped for both an error body and a null response, while analytics
          // runs only when a response exists to supply the error.
          SuggestionUtil.updateRetryCount();
          if (response != null) {
            SuggestionAnalytics.trackActionFailure(response.getError(), suggestion);
          }
          presenter.updateSyncPending("decline_failure", true);
        }
      }

      @Override
      public void onFailure(String error) {
        SuggestionAnalytics.trackActionFailure(error, suggestion);
        SuggestionUtil.updateRetryCount();
        presenter.updateSyncPending("decline_failure", true);
      }

      @Override
      public Context getActivity() {
        return null;
      }

      @Override
      public void onTaskEnd() {
      }
    }, JsonHttpTask.Method.POST, url, jsonData);
    suggestionSender.start();
  }
}
