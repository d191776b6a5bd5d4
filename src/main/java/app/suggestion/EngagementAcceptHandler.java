/*
 * Sends the user's acceptance of one engagement suggestion to the server and reports the outcome
 * to the owning SuggestionCard as a card-state string. A POST carries the suggestion's accept
 * click event as JSON. On success the card is marked accept_success and the suggestion is stored.
 * An error body or a transport failure bumps the retry count, marks the card accept_failure and
 * records analytics when there is an error to report.
 */
package app.suggestion;

import android.content.Context;

import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.SuggestionUtil;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.suggestion.SuggestionsResponse;
import in.lansavik.android.core.models.suggestion.engagement.EngagementSuggestion;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;

import callbacks.TaskCallback;

public class EngagementAcceptHandler {

  private final EngagementSuggestion suggestion;
  private final SuggestionCard presenter;

  public EngagementAcceptHandler(SuggestionCard presenter, EngagementSuggestion engagementSuggestion) {
    this.suggestion = engagementSuggestion;
    this.presenter = presenter;
  }

  public void acceptSuggestion() {
    String jsonData = Gson.getInstance().toJson(suggestion.getAcceptClickEvent());
    // The endpoint is the suggestion-event base URL followed by the suggestion id and /accept; for
    // example, id s1 gives base + s1/accept. getAcceptClickEvent must be non-null both here and
    // for the body.
    String url = BaseUrls.getSuggestionEventUrl() + suggestion.getAcceptClickEvent().getSuggestionId() + "/accept";
    CachedJsonHttpTask<SuggestionsResponse> suggestionSender = new CachedJsonHttpTask<>(SuggestionsResponse.class,
        new TaskCallback<SuggestionsResponse>() {
          @Override
          public void onSuccess(SuggestionsResponse response) {
            // A response counts as success only when it is present and carries no error. A null
            // response still takes the failure path but skips analytics, since there is no error
            // to report.
            if (response != null && response.getError() == null) {
              presenter.updateSyncPending("accept_success", true);
              SuggestionUtil.updateSuggestionResponse(suggestion);
            } else {
              if (response != null) {
                SuggestionAnalytics.trackActionFailure(response.getError(), suggestion);
              }
              SuggestionUtil.updateRetryCount();
              presenter.updateSyncPending("accept_failure", true);
            }
          }

          @Override
          public void onFailure(String error) {
            SuggestionAnalytics.trackActionFailure(error, suggestion);
            SuggestionUtil.updateRetryCount();
            presenter.updateSyncPending("accept_failure", true);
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
