/*
 * Runs one HTTP request whose JSON reply is parsed into a BaseResponse subtype and handed to a
 * TaskCallback, optionally after a cached answer. execute marks the task started, runs
 * loadFromCache on the calling thread, which may deliver a cached response through onSuccess, then
 * runs fetchInBackground on the RxJava io scheduler and delivers on the main thread. fetchData
 * fetches, parses and caches clean replies; handleResult sorts the result into success, failure,
 * auth failure or upgrade prompt, reports metrics and fires onTaskEnd. Subclasses supply caching,
 * cache loading and pending-item creation.
 */
package in.lansavik.android.core.network.task.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;

import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.pending.PendingItem;
import in.lansavik.android.core.network.helper.JsonHttpTaskPolicy;
import in.lansavik.android.core.network.http.enums.NetworkEventProperties;
import in.lansavik.android.mediator.helper.EnumConstant;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import app.instrumentation2.NetworkEventTracker;
import fetch.ApiResult;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import callbacks.LeadsListCallback;
import callbacks.TaskCallback;
import component.AppComponent;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import errors.ErrorCode;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.network2.NetworkClient;
import app.db.vymo.AppPreferences;
import app.settings.AppConfig;
import mediator.Mediator;

public abstract class JsonHttpTask<T extends BaseResponse> {

    private final static String TAG = "JsonHttpTask";
    private final Method method;
    private final String body;
    private final Class<T> responseClass;
    private JsonHttpTaskPolicy policy;
    private TaskCallback<T> callback;
    /**
     * Both flags are volatile because they are written and read on different threads; onTaskEnd
     * fires only once both are true.
     */
    private volatile boolean started = false;
    private volatile boolean completed = false;
    private Activity activity;
    /**
     * Set when loadFromCache delivered a cached response; it changes both whether fetchData calls
     * the server and which callback methods handleResult uses.
     */
    private boolean servedFromCache;
    protected String url;
    protected Mediator services;
    /**
     * elapsedTime, responseSize, cacheHit and success are gathered during the run and passed to
     * onStateChanged at the end of handleResult.
     */
    private long elapsedTime;
    private int errorCode;
    private float responseSize;
    private boolean cacheHit;
    private boolean success;
    private boolean parseFailed;
    private long startTime;
    protected boolean forceRefresh = false;
    private boolean skipCacheUpdate = false;
    private boolean refreshRequested = false;
    CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Keeps the latest subscription so cancel can remove it from disposables.
     */
    private Disposable disposable;

    /**
     * The activity is kept only when the callback's getActivity returns an Activity; policy stays
     * null here and getPolicy supplies the default later.
     */
    public JsonHttpTask(Class<T> respCls, TaskCallback<T> callback, Method method,
                        String urlString, String body) {
        super();
        this.parseFailed = false;
        this.responseClass = respCls;
        this.callback = callback;
        this.method = method;
        this.url = urlString;
        this.body = body;
        this.errorCode = ErrorCode.NO_ERROR;
        if (callback != null && callback.getActivity() != null && this.callback.getActivity() instanceof Activity) {
            this.activity = (Activity) callback.getActivity();
        }
        this.servedFromCache = false;
        services = AppComponent.getMediator();
    }

    public JsonHttpTask(Class<T> respCls, TaskCallback<T> callback, String urlString) {
        // The three-argument form is always a GET with no body and the cache-then-update policy
        // set explicitly.
        this(respCls, callback, Method.GET, urlString, null);
        policy = JsonHttpTaskPolicy.SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER;
    }

    private void handleTriggerHeader(String response) throws JSONException {
        // Parsing as a JSONObject throws JSONException for any reply that is not a JSON object;
        // parseResponse catches it before Gson ever runs.
        JSONObject jsonObject = new JSONObject(response);
        // optString gives an empty string when the key is absent, so only a non-empty trigger
        // value is saved to preferences.
        String enpsTrigger = jsonObject.optString(services.getMediatorProvider().getConstantMediator().findConstantValue(EnumConstant.pref_enps_trigger_header).toString());
        if (!TextUtils.isEmpty(enpsTrigger)) {
            AppPreferences.setEnpsTrigger(enpsTrigger);
        }

    }

    private boolean isServerSyncRequired() {
        // True for every policy except the two cache-then-update ones; for example, with
        // SERVE_FROM_CACHE after a cache hit, fetchData returns without calling the server.
        return getPolicy() != JsonHttpTaskPolicy.SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER && getPolicy() != JsonHttpTaskPolicy.SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER_SKIP_SYNC;
    }

    private synchronized void notifyEndIfDone() {
        // synchronized so the check of both flags and the onTaskEnd call happen as one step.
        if (callback != null && completed && started) {
            callback.onTaskEnd();
        }
    }


    /**
     * method will do actual http request and return response as string
     *
     * @return String
     */
    private String fetchRawResponse() {
        String result = null;
        ApiResult response = null;
        // GET and HEAD go through getUrl(), which subclasses may override, while POST uses the url
        // field directly.
        switch (method) {
            case GET:
                response = NetworkClient.get(getUrl());
                break;
            case HEAD:
                response = NetworkClient.executeRequest(getUrl(), "HEAD");
                break;
            case POST:
                response = NetworkClient.post(url, body);
                break;
            default:
                return result;
        }
        if (response instanceof ApiResult.SuccessResult) {
            result = ((ApiResult.SuccessResult) response).getData();
            // POST responses are not counted in the response size
            if (method != Method.POST) {
                responseSize = result.length();
            }
            // An empty HEAD body is swapped for a serialized empty BaseResponse so parsing yields
            // a non-null object and the request is handled as a success.
            if (method == Method.HEAD && result.equals("")) {
                result = services.getGson().toJson(new BaseResponse());
            }
        } else if (response instanceof ApiResult.FailureResult) {
            // On failure result stays null and the code is kept for handleResult to turn into a
            // message.
            errorCode = ((ApiResult.FailureResult) response).getErrorCode();
        }
        return result;
    }

    private T parseResponse(String result) {
        try {
            // The trigger header is read before Gson parsing; a JSONException there returns null
            // without setting errorCode, so fetchData later sets NO_RESPONSE.
            handleTriggerHeader(result);
            T resultObject = (T) services.getGson().fromJson(result, responseClass);
            return resultObject;
        } catch (JsonSyntaxException e) {
            // fetchData keeps this code because it is no longer NO_ERROR.
            errorCode = ErrorCode.JSON_PARSE_ERROR;
            Log.e(TAG, "Invalid JSON: ", e);
            Log.e(TAG, result);
            NetworkEventProperties networkEventProperties = NetworkEventProperties.JSON_PARSING_FAILED;
            NetworkEventTracker.logNetworkEvent(networkEventProperties.name()
                    , networkEventProperties.getDescription() + e.getMessage());
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        return null;
    }

    /**
     * method shows the app upgrade popup
     *
     * @param context
     * @param appUpgradeRequired
     */
    private void showAppUpgradeDialog(Context context, BaseResponse.AppUpgradeRequired appUpgradeRequired) {
        services.getUtilProvider().showAlertDialogWithPositiveButton(context, appUpgradeRequired.getTitle(), appUpgradeRequired.getDescription()
                , Intent.ACTION_VIEW, appUpgradeRequired.getUrl());
    }

    private void handleAuthFailure() {
        // Logout runs only when the callback has an activity.
        if (callback != null && callback.getActivity() != null) {
            NetworkClient.getInstance().logout(false, true, "auth_failed");
        }
    }

    private void handleError(Object error) {
        // handleResult(null) runs the whole failure path, including pending-item creation for POST
        // and onTaskEnd, before the error is logged.
        handleResult(null);
        Log.e(TAG, error.toString());
    }

    private void deliverFailure(String message) {
        // The callback must be non-null; a LeadsListCallback that already showed cached data gets
        // onCacheRefreshFailure, any other callback gets onFailure.
        if (servedFromCache && callback instanceof LeadsListCallback) {
            ((LeadsListCallback) callback).onCacheRefreshFailure(message);
        } else {
            callback.onFailure(message);
        }
    }

    private boolean isSkipCacheUpdate() {
        return skipCacheUpdate;
    }

    /**
     * method will do actual http request and fetch data
     *
     * @return BaseResponse
     * @throws Exception
     */
    private BaseResponse fetchInBackground() throws Exception {
        // Runs on the io scheduler; RxJava 2 treats a null from the callable as an error, so a
        // null from fetchData reaches handleResult through deliverError rather than
        // deliverResponse.
        return fetchData();
    }

    /**
     * method will handle result of the fetch request
     *
     * @param response BaseResponse
     * @throws Exception
     */
    private void deliverResponse(BaseResponse response) throws Exception {
        // Runs on the main thread because of observeOn in execute.
        handleResult((T) response);
    }

    /**
     * method will handle error while fetching
     *
     * @param error
     * @throws Exception
     */
    private void deliverError(Throwable error) throws Exception {
        handleError(error);
    }

    protected void handleResult(T result) {
        String requestPath;
        // Returning here leaves completed false and skips the metrics report.
        if (callback == null) {
            Log.e(TAG, "callback is null");
            return;
        }
        // Hides the spinner that loadFromCache turned on for GET requests.
        if (method == Method.GET && activity != null) {
            activity.setProgressBarIndeterminateVisibility(false);
        }

        if (result != null) {
            // Branch order matters: an authentication error wins, getError counts as failure only
            // for GET, so a POST reply carrying an error field goes on to the upgrade check and
            // then the success branch.
            if (result.getAuthenticationError() != null) {
                if (method == Method.POST) {
                    // On POST failure paths createPendingItem is called and its return value is
                    // ignored.
                    createPendingItem();
                }
                /*
                    This will happen if the request has an invalid token.
                 */
                deliverFailure(result.getAuthenticationError());
                handleAuthFailure();
            } else if (method == Method.GET && result.getError() != null) {
                Log.e(TAG, "there are errors for this call " + result.getError());
                deliverFailure(result.getError());
            } else if (result.getAppUpgradeRequired() != null) {
                if (method == Method.POST) {
                    createPendingItem();
                }
                showAppUpgradeDialog(callback.getActivity(), result.getAppUpgradeRequired());
            } else {
                success = true;
                result.setRefresh(isRefresh());
                // After a cache hit a LeadsListCallback gets onCacheRefreshSuccess while other
                // callbacks receive onSuccess a second time; with skipCacheUpdate set, only a
                // LeadsListCallback hears anything, through onCacheRefreshSkipped.
                if (servedFromCache) {
                    if (!isSkipCacheUpdate()) {
                        if (callback instanceof LeadsListCallback) {
                            ((LeadsListCallback) callback).onCacheRefreshSuccess(result);
                        } else {
                            callback.onSuccess(result);
                        }
                    } else {
                        if (callback instanceof LeadsListCallback) {
                            ((LeadsListCallback) callback).onCacheRefreshSkipped(result);
                        }
                    }
                } else {
                    callback.onSuccess(result);
                }

                if (result.getError() == null && !result.isInactive()) {
                    // For example, if getSessionTimeOut returned 600000, the inactivity alarm is
                    // set ten minutes after now; replies with an error or flagged inactive set no
                    // alarm.
                    long timepoint = System.currentTimeMillis()
                            + AppConfig.getSessionTimeOut();
                    services.getUtilProvider()
                            .startInactiveAlarm(timepoint);
                }
            }
        } else {
            if (method == Method.POST) {
                createPendingItem();
            }
            success = false;
            // After a cache hit a null result is reported only when parseFailed is set; when
            // fetchData skipped the server, parseFailed stays false and the cached data stands
            // with no failure call.
            if (servedFromCache) {
                if (parseFailed) {
                    deliverFailure(null);
                }
            } else {
                // The string shown is looked up from errorCode through the resource mediator.
                callback.onFailure(services.getAndroidResMediator().getString(errorCode));
            }
        }
        try {
            // Only the URL path is reported, so host and query string are dropped from the
            // metrics.
            URL requestUrl = new URL(url);
            requestPath = requestUrl.getPath();
            services.getListItemChangeListener().onStateChanged(requestPath, cacheHit,
                    success, responseSize, elapsedTime);
        } catch (MalformedURLException e) {
            services.getUtilProvider().recordCrash(e);
            Log.e(TAG, "invalid url exception " + e.getMessage());
        }

        // completed is set after every callback above, so onTaskEnd always comes last.
        completed = true;
        notifyEndIfDone();
    }

    protected void loadFromCache() {
        startTime = System.currentTimeMillis();
        // The cache is consulted only for GET requests, never for SERVE_FROM_SERVER_ONLY, and with
        // the offline policy only while the network is down.
        if (getPolicy() == JsonHttpTaskPolicy.SERVE_FROM_SERVER_ONLY) {
            Log.e(TAG, "returing since we want the data from server only");
            return;
        }
        if (method != Method.GET) {
            Log.e(TAG, "Not a GET method, will not check for cached version.");
            return;
        }
        if (services.getNetworkUtilProvider().isNetworkConnected()
                && getPolicy() == JsonHttpTaskPolicy.SERVE_FROM_CACHE_WHILE_OFFLINE_OR_UPDATE_FROM_SERVER) {
            Log.e(TAG, "The selected HTTP Task policy will show cached data only if the device is offline. Hence, will not check for cached version.");
            return;
        }
        T cachedResponse = loadCachedResponse();
        if (cachedResponse != null) {
            // Marking the hit here makes fetchData and handleResult treat the later server result
            // as a refresh of this data.
            servedFromCache = true;
            cacheHit = true;
            cachedResponse.setCachedResponse(true);
            if (callback != null) {
                if (activity != null) {
                    // The spinner stays on while the server request runs; handleResult turns it
                    // off for GET.
                    activity.setProgressBarIndeterminateVisibility(true);
                }
                callback.onSuccess(cachedResponse);
            }
        }
    }

    public void setCallback(TaskCallback<T> callback) {
        this.callback = callback;
    }

    protected void setPolicy(JsonHttpTaskPolicy policy) {
        this.policy = policy;
    }

    protected void setSkipCacheUpdate(boolean skip) {
        skipCacheUpdate = skip;
    }

    public void cancel() {
        // CompositeDisposable.remove also disposes the subscription, so no server result is
        // delivered afterwards; a cached response already given to the callback is not undone.
        if (disposables != null && disposable != null) {
            disposables.remove(disposable);
        }
    }

    public void requestRefresh() {
        refreshRequested = true;
    }

    /**
     * method will fetch data from underline method GET, POST or HEAD
     *
     * @return T response object
     */
    protected T fetchData() {
        if (servedFromCache && isServerSyncRequired()) {
            return null;
        }
        // This local startTime uses elapsedRealtime, which clock changes do not affect, and is
        // separate from the field set in loadFromCache.
        long startTime = SystemClock.elapsedRealtime();
        String result = fetchRawResponse();
        T resultObject = null;
        if (result != null) {
            resultObject = parseResponse(result);
        }
        elapsedTime = SystemClock.elapsedRealtime() - startTime;
        if (resultObject == null) {
            Log.e(TAG, "resultObject is null which can be result of no API response or object parsing failed.");
            // A code already set by a failed request or parse error is kept; NO_RESPONSE only
            // fills an empty slot.
            if (errorCode == ErrorCode.NO_ERROR) {
                errorCode = ErrorCode.NO_RESPONSE;
            }
            // Set for any null result, including network failures, which lets handleResult report
            // failure after a cache hit.
            parseFailed = true;
            return null;
        }
        // Only replies with no auth error, error or upgrade prompt are cached; cacheResponse runs
        // on the io thread.
        if (resultObject.getAuthenticationError() == null
                && resultObject.getError() == null
                && resultObject.getAppUpgradeRequired() == null) {
            cacheResponse(resultObject);
        } else {
            Log.e(TAG, "Not caching the response for this request.");
        }
        return resultObject;
    }

    public void start() {
        execute();
    }

    public void execute() {
        // started is set before the cache load, so a task can end only after execute ran.
        started = true;
        // check if cached response is available
        loadFromCache();

        // Each call builds a new subscription and replaces the disposable field; the earlier one
        // stays in disposables.
        Disposable subscription = disposable = Single.fromCallable(this::fetchInBackground).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::deliverResponse, this::deliverError);
        disposables.add(subscription);
    }

    public void restart() {
        // Reruns execute on the same object without resetting servedFromCache, completed,
        // errorCode or the metrics.
        execute();
    }

    protected JsonHttpTaskPolicy getPolicy() {
        // A null policy is lazily replaced by the cache-then-update default.
        if (policy == null) {
            policy = JsonHttpTaskPolicy.SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER;
        }
        return policy;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Override point; handleResult copies the value into a successful result through setRefresh.
     */
    protected boolean isRefresh() {
        return false;
    }

    /**
     * Called from fetchData on the io thread.
     */
    protected abstract void cacheResponse(T resultObject);

    /**
     * method which loads cache response
     *
     * @return T return Cached response
     */
    protected abstract T loadCachedResponse();

    /**
     * Called on the main thread from handleResult on POST failure and upgrade paths.
     */
    protected abstract PendingItem createPendingItem();

    /**
     * HTTP verbs the task understands; fetchRawResponse has a case for each.
     */
    public enum Method {
        GET, POST, HEAD,
    }
}
