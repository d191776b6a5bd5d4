/*
 * Posts a generic pending item's stored body to its stored URL with NetworkClient.post, then
 * reports the result to PendingItemManager as synced, rejected or failed. One shared instance is
 * used through getInstance. For items sent to any of the three ATC URLs, the body is also parsed
 * as an AtcLogRequest. Its code and event id then go into debug analytics events sent before the
 * post and after the outcome. sync returns true only when the response parses and carries no
 * error.
 */
package app.pending;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonSyntaxException;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.pending.GenericPendingItem;
import in.lansavik.android.core.models.pending.PendingItem;
import in.lansavik.android.core.models.phone.AtcLogRequest;

import analytics.logging.AnalyticsLogger;

import fetch.ApiResult;

import app.config.DataController;
import app.network2.NetworkClient;

/**
 * Generic syncer for all generic pending items
 */

public class GenericPendingItemSyncer implements PendingItemManager.PendingItemSyncer {
  private static GenericPendingItemSyncer instance = new GenericPendingItemSyncer();

  public static GenericPendingItemSyncer getInstance() {
    return instance;
  }

  @Override
  public boolean sync(PendingItem item) {
    // A null item or one that isn't a GenericPendingItem is refused without touching its state in
    // the manager.
    if (item == null) {
      return false;
    }

    if (!(item instanceof GenericPendingItem)) {
      return false;
    }
    AnalyticsLogger.AnalyticsEvent atcLogEvent = null;
    try {
      AtcLogRequest request = null;
      // A prefix match against the ATC base URLs decides whether analytics are attached; any other
      // URL skips straight to the post.
      if (item.getUrl().startsWith(BaseUrls.getATCUrl()) || item.getUrl().startsWith(BaseUrls.getV2ATCUrl()) || item.getUrl().startsWith(BaseUrls.getV2UserATCUrl())) {
        try {
          request = Gson.getInstance().fromJson(item.getBody(), AtcLogRequest.class);
          AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event)
            .addString("debug_event_name", "make_atc_offline")
            .addString("code", request.getCode())
            .addString("event_id", request.getEventId())
            .sendIfLoggable("atc");
        } catch (Exception e) {
          // A parse failure is only recorded; request stays null, so the post still happens but no
          // response event is built.
          FirebaseCrashlytics.getInstance().recordException(new Exception("Unable to parse ATC log request : " + item.getId() + " Client " + DataController.getClientName() + " User " + DataController.getStrippedGoalsText()));
        }
      }
      // Any result other than SuccessResult leaves responseJson null, which is handled as a
      // failure below.
      ApiResult apiResult = NetworkClient.post(item.getUrl(), item.getBody());
      String responseJson = null;
      if (apiResult instanceof ApiResult.SuccessResult) {
        ApiResult.SuccessResult success = (ApiResult.SuccessResult) apiResult;
        responseJson = success.getData();
      }
      // The response event is built before the outcome is known; each branch below adds its own
      // error fields and sends it.
      if (request != null) {
        atcLogEvent = AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.debug_event)
          .addString("debug_event_name", "atc_response_offline")
          .addString("code", request.getCode())
          .addString("event_id", request.getEventId());
      }
      if (responseJson == null) {
        Log.e("PIHFGT", "Internal issue while posting generic pending item with URL : " + item.getUrl());
        PendingItemManager.getInstance().markSyncFailed(item.getId());
        if (atcLogEvent != null)
          atcLogEvent.addString("error", "failure_error")
            .addString("error_string", "response_null")
            .sendIfLoggable("atc");
        return false;
      }
      try {
        BaseResponse baseResponse = Gson.getInstance().fromJson(responseJson, BaseResponse.class);
        String error = baseResponse.getError();
        // A non-null error string means the server refused the item, even though the HTTP call
        // succeeded.
        if (error != null) {
          Log.e("PIHFGT", "Error while syncing Generic pending item : " + error);
          // Error codes 120 and 121 mark the item as rejected, any other error as failed
          if ((120 == baseResponse.getErrorCode())
            || (121 == baseResponse.getErrorCode())) {
            PendingItemManager.getInstance().markRejected(item.getId());
          } else {
            PendingItemManager.getInstance().markSyncFailed(item.getId());
          }
          if (atcLogEvent != null)
            atcLogEvent.addString("error", "failure_error")
              .addString("error_string", error)
              .sendIfLoggable("atc");
          return false;
        } else {
          // Data saved on the server, remember to mark the item as synced
          PendingItemManager.getInstance().markSynced(item);
          // atcLogEvent is always set when request is non-null, since both are assigned together
          // above.
          if (request != null)
            atcLogEvent.sendIfLoggable("atc");
          return true;
        }
      } catch (JsonSyntaxException e) {
        // Parsing errors are only logged here and then fall through to the shared failure handling
        // after the outer try.
        Log.e("PIHFGT", "Error while parsing JSON : " + e.getMessage() + "\n Result JSON : " + responseJson);
      } catch (Exception e) {
        Log.e("PIHFGT", "Exception while parsing response for url : " + item.getUrl() + "\n Exception : " + e.getMessage());
      }
    } catch (Exception e) {
      Log.e("PIHFGT", "Internal issue while posting pending item : " + e.getMessage() + "\n Post URL : " + item.getUrl());
    }
    // Reached only after an exception was caught above, since every other path returns; the item
    // is marked failed and an "unknown_error" event is sent.
    PendingItemManager.getInstance().markSyncFailed(item.getId());
    if (atcLogEvent != null)
      atcLogEvent.addString("error", "failure_error")
        .addString("error_string", "unknown_error")
        .sendIfLoggable("atc");
    return false;
  }

  @Override
  public void onDeleted(PendingItem item) {
  }
}
