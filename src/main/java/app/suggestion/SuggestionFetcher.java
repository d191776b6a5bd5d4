/*
 * Requests a fresh set of suggestions for the current location, keeps only those the local
 * configuration can handle, stores the result and hands it to the SuggestionCard. fetchSuggestions
 * posts the request under the action_data key as JSON. Its callback either saves and shows the
 * filtered response or resets the card with null on failure.
 */
package app.suggestion;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.SuggestionUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.location.VymoLocation;
import in.lansavik.android.core.models.suggestion.SuggestionRequestList;
import in.lansavik.android.core.models.suggestion.SuggestionsResponse;
import in.lansavik.android.core.models.suggestion.engagement.EngagementSuggestion;
import in.lansavik.android.core.models.suggestion.engagement.TaskSuggestion;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;

import callbacks.TaskCallback;

import app.config.ConfigAccessor;
import app.config.DataController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuggestionFetcher {
  private final VymoLocation location;
  private final SuggestionCard presenter;

  public SuggestionFetcher(VymoLocation location, SuggestionCard presenter) {
    this.location = location;
    this.presenter = presenter;
  }

  public void fetchSuggestions() {
    // Reuses any stored request list and falls back to an empty one only when none exists, then
    // overwrites its location with this fetcher's location.
    SuggestionRequestList suggestionRequest = DataController.getSuggestionRequestList();
    if (suggestionRequest == null) {
      suggestionRequest = new SuggestionRequestList();
    }

    suggestionRequest.setVymoLocation(location);

    Map<String, Object> params = new HashMap<>();
    params.put("action_data", suggestionRequest);

    CachedJsonHttpTask<SuggestionsResponse> suggestionSender = new CachedJsonHttpTask<>(SuggestionsResponse.class,
        new TaskCallback<SuggestionsResponse>() {
          // Set by either result callback, so that onTaskEnd resets the card with null only when
          // the task ends without success or failure being reported.
          private boolean responded = false;

          @Override
          public void onSuccess(SuggestionsResponse response) {
            responded = true;
            // Analytics records a failed render for a non-empty error, and a successful empty
            // render when there is no error and no suggestions. Otherwise nothing is tracked here.
            if (response.getError() != null && response.getError().length() > 0) {
              SuggestionAnalytics.trackRenderResult(response, false);
            } else {
              if (Util.isListEmpty(response.getSuggestions())) {
                SuggestionAnalytics.trackRenderResult(response, true);
              }
            }
            // This housekeeping runs for every successful response, error or not: the stored
            // request is cleared, the seen-event flag is reset and the request time is recorded.
            SuggestionUtil.deleteSuggestionRequest();
            SuggestionUtil.setUpdatedSeenEvent(false);
            SuggestionUtil.setSuggestionRequestTime();
            response.setLocation(location);
            // Filtering happens before saving, so the stored JSON and the shown response hold the
            // same list.
            filterSuggestions(response);

            SuggestionUtil.saveSuggestionResponse(Gson.getInstance().toJson(response));
            presenter.resetAndShow(response);
          }

          @Override
          public void onFailure(String error) {
            Log.e("SACT", "Error in fetching suggestion==" + error);
            responded = true;
            presenter.resetAndShow(null);
          }

          @Override
          public Context getActivity() {
            return null;
          }

          @Override
          public void onTaskEnd() {
            if (!responded) {
              presenter.resetAndShow(null);
            }
          }
        }, JsonHttpTask.Method.POST, BaseUrls.getSuggestionUrl(), Gson.getInstance().toJson(params));
    suggestionSender.start();
  }

  /**
   * Task suggestions survive only when a matching task config exists: by user-task code when the
   * module is empty, otherwise by module and code. Other suggestions are always kept. If nothing
   * survives, the response keeps its original list.
   */
  private void filterSuggestions(SuggestionsResponse response) {
    List<EngagementSuggestion> suggestionFiltered = new ArrayList<>();
    for (EngagementSuggestion suggestion : response.getSuggestions()) {
      if (suggestion instanceof TaskSuggestion) {
        TaskSuggestion taskSuggestion = ((TaskSuggestion) suggestion);
        Object config;
        if (TextUtils.isEmpty(taskSuggestion.getModule())) {
          config = ConfigAccessor.getUserTaskByCode(taskSuggestion.getTaskType().getCode());
        } else {
          config = ConfigAccessor.getTaskByModuleAndCode(taskSuggestion.getModule(), taskSuggestion.getTaskType().getCode());
        }
        if (config != null) {
          suggestionFiltered.add(suggestion);
        }
      } else {
        suggestionFiltered.add(suggestion);
      }
    }
    if (!suggestionFiltered.isEmpty()) {
      response.setSuggestions(suggestionFiltered);
    }
  }
}
