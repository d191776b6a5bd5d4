/*
 * Extends the engagement presenter for cards that are waiting on a server round trip. After the
 * normal bind, it reads the suggestion's card state and updates the sync indicators, the pending
 * storage and the SuggestionCard to match.
 */
package app.suggestion;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.util.SuggestionUtil;
import in.lansavik.android.core.models.suggestion.engagement.EngagementSuggestion;

import suggestion.actions.SuggestionCardActions;
import suggestion.ui.SuggestionCardBinder;

public class PendingSuggestionPresenter extends EngagementSuggestionPresenter {

  private final EngagementSuggestion engagementSuggestion;
  private final SuggestionCard presenter;

  public PendingSuggestionPresenter(Object suggestion, SuggestionCardActions callback, SuggestionCard presenter) {
    super(suggestion, callback, presenter);
    this.engagementSuggestion = (EngagementSuggestion) suggestion;
    this.presenter = presenter;
  }

  /**
   * Shows the accept/decline controls for the suggestion's action type and asks the presenter to
   * reload cached data.
   */
  private void applyActionType(SuggestionCardBinder binder) {
    binder.showAcceptDecline(engagementSuggestion.getActionType());
    presenter.loadCached();
  }

  @Override
  public void bind(SuggestionCardBinder binder) {
    super.bind(binder);
    // The handler runs on the looper of the thread that calls bind, so the delayed callback below
    // comes back to that same thread.
    Handler handler = new Handler(Looper.myLooper());
    boolean isOffline = !NetworkUtil.isConnected(VymoApplication.getAppContext());
    Log.e("suggestion_log", "PendingSuggestionPresenter update with state==" + engagementSuggestion.getCardState());
    switch (engagementSuggestion.getCardState()) {
      // For a failed accept or decline, the stored suggestion request and the sync-pending entry
      // are removed before the failure is shown.
      case "decline_failure":
      case "accept_failure":
        SuggestionUtil.deleteSuggestionRequest();
        SuggestionUtil.deleteSyncPendingSuggestion();
        binder.showSyncFailure();
        binder.showSyncFailDelayed();
        break;
      case "accept_retry":
      case "decline_retry":
        binder.showSyncFailDelayed();
        presenter.loadCached();
        break;
      case "suggestion_api_failure":
      case "suggestion_api_success":
        binder.showRecordingSuccess();
        SuggestionUtil.deleteSyncPendingSuggestion();
        binder.animateResponse(engagementSuggestion.getActionType());
        // After the response animation, the accept/decline controls appear one second later.
        handler.postDelayed(() -> applyActionType(binder), 1000);
        break;
      case "accept_success":
      case "decline_success":
        binder.showRecordingSuccess();
        presenter.fetchIfStale(false);
        break;
      case "accept_confirmed":
      case "decline_clicked":
        binder.showRecordingSuccess();
        break;
      case "suggestion_api_retry":
        // Only this state uses isOffline, which tells the pending-sync view whether the device
        // currently has no network.
        binder.showPendingSync(isOffline, engagementSuggestion);
        presenter.fetchIfStale(false);
        break;
      // Unknown states leave the card as the parent bind drew it.
      default:
        break;
    }
  }
}
