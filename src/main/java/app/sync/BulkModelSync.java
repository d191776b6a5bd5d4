/*
 * Fetches a bulk JSON response with NetworkClient, turns each element of its results array into an
 * instance of the given model class with the shared Gson, and saves each parsed model in
 * OfflineDataCache at the prefetch extent declared by the class's OfflineModelObject annotation.
 * ModelObjectSync and ModuleModelObjectSync extend it and call parseBulkResponse once per batch,
 * treating a null return as a failed batch.
 */
package app.sync;

import android.util.Log;

import com.google.gson.JsonSyntaxException;

import fetch.ApiResult;
import fetch.ApiResult.SuccessResult;

import app.network2.NetworkClient;
import app.offlinecache2.OfflineDataCache;

import in.lansavik.android.base.tracking.TrackingManager;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.network.OfflineModelObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BulkModelSync {

    private final String tag = "BJ";

    /**
     * Returns null when the request fails, when the body lacks the results key, or when no element
     * parses to a non-null model; subclasses rely on that null to mark a batch as failed. A null
     * resultsKey falls back to "results".
     */
    List<Object> parseBulkResponse(Class modelClass, String url, String resultsKey) {
        if (resultsKey == null)
            resultsKey = "results";
        String strResult = null;
        ApiResult apiResult = NetworkClient.get(url);
        if (apiResult instanceof SuccessResult) {
            strResult = ((SuccessResult) apiResult).getBody();
        }
        // The tracking event is sent on every call, whether or not the request succeeded.
        TrackingManager.sendCustomEvent("Sync", "Sync Network Call : Bulk MO Sync", 8, 1.0f);

        if (strResult == null)
            return null;

        OfflineModelObject annotation = (OfflineModelObject) modelClass.getAnnotation(OfflineModelObject.class);
        // The extent is read before parsing so that each saved model is stored at the depth its
        // class declares for prefetch.
        int extent = annotation.prefetchExtent();

        List<Object> results = null;
        try {
            JSONObject jsonObject = new JSONObject(strResult);
            if (!jsonObject.has(resultsKey))
                return results;
            JSONArray jsonArray = jsonObject.getJSONArray(resultsKey);
            int size = 0;
            if (jsonArray != null) {
                size = jsonArray.length();
            }

            for (int i = 0; i < size; i++) {
                String jsonStr = jsonArray.getJSONObject(i).toString();
                if (jsonStr != null) {
                    try {
                        Object result1 = Gson.getInstance().fromJson(jsonStr, modelClass);
                        if (result1 != null) {
                            results = new ArrayList<>();
                            results.add(result1);
                            for (Object model : results) {
                                OfflineDataCache.getInstance().saveModelWithExtent(model, null, null, extent);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        Log.e(tag, "Error while parsing JSON : " + e.getMessage() + "\n Result JSON : " + strResult);
                    } catch (Exception e) {
                        Log.e(tag, "Error while parsing JSON : " + e.getMessage() + "\n Result JSON : " + strResult);
                    }
                }
            }
        } catch (JSONException e) {
            Log.e(tag, "Error while parsing JSON : " + e.getMessage() + "\n Result JSON : " + strResult);
        } catch (Exception e) {
            Log.e(tag, "Error while processing response : " + e.getMessage() + "\n Response : " + strResult);
        }
        return results;
    }
}
