/*
 * Runs one HTTP GET, POST or HEAD call off the main thread and turns the JSON reply into T for a
 * callback. start first hands any cached GET response to the callback synchronously. It then runs
 * execute on an RxJava io thread, which fetches through ApiClient, parses with JsonHelper and lets
 * the subclass cache clean results. handleResponse then runs on the main thread and routes the
 * result to success, failure, logout or an upgrade dialog. Subclasses supply the cache store and
 * the POST pending item through the abstract hooks, while fields such as extendedCallback,
 * errorMessageId and emptyResult carry state from the background step to the main-thread handler.
 */
package in.lansavik.android.base.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.getvymo.android.R;
import com.google.gson.JsonSyntaxException;

import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.application.VymoApplication;
import in.lansavik.android.base.common.ApiResult;
import in.lansavik.android.base.model.network.BaseResponse;
import in.lansavik.android.base.network.enums.NetworkEventProperties;
import in.lansavik.android.base.network.pending.model.PendingItem;
import in.lansavik.android.base.util.Util;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.net.MalformedURLException;
import java.net.URL;

import json.JsonHelper;
import tracking.Analytics;

import callbacks.RefreshableResponseCallback;

import io.reactivex.Single;

/* Base class for HTTP GET/POST/HEAD calls to the server, parsing the JSON response
 * into T. GET responses may be served from cache first and then updated from the server.
 * <p>
 * A response carrying an authentication error logs the user out.
 *
 * @param <T> type of the parsed response
 */
public abstract class JsonHttpTask<T extends BaseResponse> {
    private static final String TAG = "JsonHttpTask";
    private final Method method;
    private final Class<T> responseClass;
    private final String body;
    protected String url;
    /**
     * Holds the running subscription so that cancel can remove it; each call to start adds a new
     * one.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    private callbacks.ResponseCallback<T> callback;
    /**
     * Becomes true once a cached response has been delivered. From then on, server results go to
     * the refresh-aware callbacks, and execute may skip the network.
     */
    private boolean extendedCallback;
    private Context context;
    private Activity activity;
    private JsonHttpTaskPolicy policy;
    /**
     * started and finished are volatile because start runs on the caller's thread while
     * handleResponse runs on the main thread; onTaskEnd fires only when both are true.
     */
    private volatile boolean started = false;
    private volatile boolean finished = false;
    /**
     * Set by execute when fetching or parsing produced no object. With an extended callback, a
     * failure is reported only when this is true, so a skipped cache-only fetch stays silent.
     */
    private boolean emptyResult = false;
    private boolean succeeded;
    private boolean servedFromCache;
    private boolean refreshing = false;
    private boolean cacheClearRequested = false;
    /**
     * Measure time duration (in millisecond) of the request
     */
    private long timeTaken;
    /**
     * Measure of the total response size of the request
     */
    private float responseSize;
    /**
     * Defaults to R.string.error and is overwritten with an ApiResult error code or a parsing
     * error id. handleResponse passes it to context.getString, so every value stored here must be
     * a string resource id.
     */
    private int errorMessageId;
    private Disposable disposable;

    // By default, task is started for GET type
    public JsonHttpTask(Class<T> responseClass, callbacks.ResponseCallback<T> callback, String url) {
        this(responseClass, callback, Method.GET, url, null);
        // This is the same policy that getPolicy falls back to when none is set.
        this.policy = JsonHttpTaskPolicy.SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER;
    }

    /**
     * True for SERVE_FROM_CACHE and SERVE_FROM_CACHE_WHILE_OFFLINE_OR_UPDATE_FROM_SERVER. For
     * example, under the latter policy, a response loaded from cache while offline makes execute
     * return null without sending any request.
     */
    private boolean isCacheOnlyPolicy() {
        return (getPolicy() != JsonHttpTaskPolicy.SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER &&
                getPolicy() != JsonHttpTaskPolicy.SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER_SKIP_SYNC);
    }

    private synchronized void notifyTaskEnd() {
        if (callback != null && finished && started) {
            callback.onTaskEnd();
        }
    }

    private String fetchResponseBody() {
        String fetchBody = null;
        // GET and HEAD read the url through getUrl, which a subclass may override, while POST uses
        // the field directly. responseSize counts characters and is recorded only for GET and
        // HEAD.
        switch (method) {
            case GET:
                ApiResult result = ApiClient.get(context, getUrl());
                if (result instanceof ApiResult.Success) {
                    fetchBody = ((ApiResult.Success) result).getBody();
                    responseSize = fetchBody.length();
                } else if (result instanceof ApiResult.Error) {
                    // On an error, fetchBody stays null, which execute treats as an empty result.
                    errorMessageId = ((ApiResult.Error) result).getErrorCode();
                }
                break;
            case POST:
                ApiResult apiResult = ApiClient.post(context, url, body);
                if (apiResult instanceof ApiResult.Success) {
                    fetchBody = ((ApiResult.Success) apiResult).getBody();
                } else if (apiResult instanceof ApiResult.Error) {
                    errorMessageId = ((ApiResult.Error) apiResult).getErrorCode();
                }
                break;
            case HEAD:
                ApiResult headResult = ApiClient.request(context, getUrl(), Method.HEAD.name());
                if (headResult instanceof ApiResult.Success) {
                    fetchBody = ((ApiResult.Success) headResult).getBody();
                    responseSize = fetchBody.length();
                    // An empty HEAD body is replaced by the JSON of a default BaseResponse, so
                    // parsing yields an object rather than null.
                    if (fetchBody.equals("")) {
                        // If there is no error and the response text is empty, this is considered as a success.
                        // In such a case, creating success response.
                        fetchBody = JsonHelper.getInstance().toJson(new BaseResponse());
                    }
                } else if (headResult instanceof ApiResult.Error) {
                    errorMessageId = ((ApiResult.Error) headResult).getErrorCode();
                }
                break;
        }
        return fetchBody;
    }

    private T parseResponse(String jsonResponse) {
        T response = null;
        // Only JsonSyntaxException is caught here, and it becomes a null result with the parsing
        // error id. Any other exception escapes execute and reaches onErrorReceived, which also
        // ends in handleResponse(null).
        try {
            response = JsonHelper.getInstance().fromJson(jsonResponse, responseClass);
        } catch (JsonSyntaxException parseException) {
            errorMessageId = R.string.error_json_parsing_failed;
            Log.e(TAG, "Invalid JSON: ", parseException);
            Log.e(TAG, jsonResponse);
            NetworkEventProperties error_json = NetworkEventProperties.JSON_PARSING_FAILED;
            eventlog.NetworkEventLog.log(error_json.name(),
                    String.format("%s%s", error_json.getDescription(), parseException.getMessage()));
            response = null;
        }
        return response;
    }

    private void showUpgradeDialog(Context context, BaseResponse.AppUpgradeRequired upgradeRequired) {
        Util.showAlertDialogWithPositiveButton(
                context,
                upgradeRequired.getTitle(),
                upgradeRequired.getDescription(),
                Intent.ACTION_VIEW,
                upgradeRequired.getUrl()
        );
    }

    private void logoutOnAuthFailure() {
        if (callback != null && callback.getActivity() != null) {
            ApiClient.getSessionManager().logout(callback.getActivity(), false, true, "auth_failed");
        }
    }

    /**
     * Reports a thrown error exactly like an empty result: handleResponse(null) applies the usual
     * failure routing, and only then is the throwable logged.
     */
    private void handleError(Object e) {
        handleResponse(null);
        Log.e(TAG, e.toString());
    }

    private void notifyFailure(String errMsg) {
        // Goes to onUpdateFailure only when cached data was already shown and the callback
        // supports refresh; otherwise it goes to onFailure. The only caller, handleResponse, has
        // already checked callback for null.
        if (extendedCallback && callback instanceof RefreshableResponseCallback) {
            ((RefreshableResponseCallback) callback).onUpdateFailure(errMsg);
        } else {
            callback.onFailure(errMsg);
        }
    }

    private boolean isRefreshing() {
        return refreshing;
    }

    private T loadInBackground() throws Exception {
        return execute();
    }

    private void onResponseReceived(T response) throws Exception {
        handleResponse(response);
    }

    private void onErrorReceived(Throwable throwable) throws Exception {
        handleError(throwable);
    }


    /**
     * Called from execute on the io thread, and only for responses with no authentication error,
     * no error and no upgrade notice.
     */
    protected abstract void cacheResponse(T response);

    /**
     * Called on the caller's thread from loadFromCache for GET. Returning null means there is no
     * cached delivery, and extendedCallback stays false.
     */
    protected abstract T loadCachedResponse();

    // Called when a POST call was not successful.
    protected abstract PendingItem getPendingItem();

    /**
     * Override and return true to indicate that the call back can be supplied with a refreshed
     * response from server.
     */
    protected boolean isRefreshRequired() {
        return false;
    }

    protected void handleResponse(T response) {
        if (callback != null) {
            // Hides the spinner that loadFromCache turns on when it delivers cached data.
            if (this.method == Method.GET && activity != null) {
                activity.setProgressBarIndeterminateVisibility(false);
            }

            if (response != null) {
                // The order of checks matters: an authentication error wins over everything, then
                // a GET error, then an upgrade notice. Only GET is routed to failure on getError.
                // For POST and HEAD, a response carrying an error reaches the success branch,
                // although the alarm check below still skips it.
                if (response.getAuthenticationError() != null) {
                    // For POST, the subclass's getPendingItem hook is called before the failure or
                    // dialog is shown.
                    if (this.method == Method.POST) {
                        getPendingItem();
                    }
                    notifyFailure(response.getAuthenticationError());
                    logoutOnAuthFailure();
                } else if (this.method == Method.GET && response.getError() != null) {
                    Log.e(TAG, "there are errors for this call " + response.getError());
                    notifyFailure(response.getError());
                } else if (response.getAppUpgradeRequired() != null) {
                    if (this.method == Method.POST) {
                        getPendingItem();
                    }
                    showUpgradeDialog(this.callback.getActivity(), response.getAppUpgradeRequired());
                } else {
                    succeeded = true;
                    // Before sending, to callback, check if it is its refresh request
                    response.setRefresh(isRefreshRequired());
                    // Without a cached delivery, the callback gets onSuccess. After a cache hit, a
                    // server update goes to onUpdatedResponse, or to onSuccess if the callback is
                    // not refresh-aware. While refreshing, only a RefreshableResponseCallback gets
                    // onRefreshedResponse, and any other callback gets nothing.
                    if (extendedCallback) {
                        if (!isRefreshing()) {
                            if (callback instanceof RefreshableResponseCallback) {
                                ((RefreshableResponseCallback) callback).onUpdatedResponse(response);
                            } else {
                                callback.onSuccess(response);
                            }
                        } else {
                            if (callback instanceof RefreshableResponseCallback) {
                                ((RefreshableResponseCallback) callback).onRefreshedResponse(response);
                            }
                        }
                    } else {
                        callback.onSuccess(response);
                    }

                    // Update inactive logout notification.
                    if (response.getError() == null && !response.isInactive()) {
                        // Pushes the inactivity logout alarm out to now plus the session delay
                        // after each successful, active response.
                        Util.startInactiveAlarm(context, System.currentTimeMillis() + settings.SessionSettings.getInactiveLogoutDelay());
                    }
                }
            } else {
                if (this.method == Method.POST) {
                    getPendingItem();
                }

                succeeded = false;
                // After a cache hit, a null result is reported only when execute marked it empty.
                // A cache-only skip returns null without setting emptyResult, so the callback
                // keeps the cached data and sees no failure.
                if (extendedCallback) {
                    if (emptyResult) {
                        notifyFailure(null);
                    }
                } else {
                    // Uses the errorMessageId set by the background step; for example,
                    // R.string.error_network_unavailable is used when nothing more specific was
                    // recorded.
                    callback.onFailure(context.getString(errorMessageId));
                }
            }

            try {
                // Sends one analytics event per completed request, built from the URL path, the
                // cached and success flags, the size and the duration. A malformed url is reported
                // to Crashlytics instead, and the task still finishes.
                URL parsedUrl = new URL(url);
                Analytics
                        .event(ANALYTICS_EVENT_TYPE.request)
                        .putString("url_path", parsedUrl.getPath())
                        .putBoolean("cached", servedFromCache)
                        .putBoolean("success", succeeded)
                        .putFloat("response_size", responseSize)
                        .putLong("time_taken", timeTaken)
                        .send();
            } catch (MalformedURLException e) {
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                Log.e(TAG, "invalid url exception " + e.getMessage());
            }

            // finished is set only here, after the callbacks and analytics, so onTaskEnd comes
            // last in this method.
            finished = true;
            notifyTaskEnd();
        } else {
            // With no callback, nothing is delivered and finished stays false, so onTaskEnd never
            // fires.
            Log.e(TAG, "callback is null");
        }
    }

    protected void loadFromCache() {
        long currentTime = System.currentTimeMillis();
        if (method != Method.GET) {
            Log.e(TAG, "Not a GET method, will not check for cached version.");
            return;
        }
        // The cache is read when the device is offline, or under any policy other than
        // SERVE_FROM_CACHE_WHILE_OFFLINE_OR_UPDATE_FROM_SERVER. Under that policy, an online
        // device goes straight to the server.
        if (!NetworkStatus.isOnline(VymoApplication.d())
                || getPolicy() != JsonHttpTaskPolicy.SERVE_FROM_CACHE_WHILE_OFFLINE_OR_UPDATE_FROM_SERVER) {
            T result = loadCachedResponse();
            if (result != null) {
                // Marks the task as having shown cached data, which changes how execute and
                // handleResponse treat the server result.
                extendedCallback = true;
                servedFromCache = true;
                result.setCachedResponse(true);
                if (callback != null) {
                    if (activity != null) {
                        activity.setProgressBarIndeterminateVisibility(true);
                    }
                    // Delivered synchronously on the thread that called start, before the
                    // background request is subscribed.
                    callback.onSuccess(result);
                }
            }
        } else {
            Log.e(TAG, "The selected HTTP Task policy will show cached data " +
                    "only if the device is offline. Hence, will not check for cached version.");
        }
    }

    public void setCallback(callbacks.ResponseCallback<T> cb) {
        callback = cb;
    }

    protected void setPolicy(JsonHttpTaskPolicy policy) {
        this.policy = policy;
    }

    protected void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void cancel() {
        if (disposables != null && disposable != null) {
            // CompositeDisposable.remove also disposes the subscription, so a pending result is
            // dropped and handleResponse is not called.
            disposables.remove(disposable);
        }
    }

    public void requestCacheClear() {
        cacheClearRequested = true;
    }

    protected T execute() {
        // Skips the network when cached data was shown and the policy is cache-only.
        // handleResponse then receives null without emptyResult set.
        if (extendedCallback && isCacheOnlyPolicy()) {
            return null;
        }
        // The flag is never reset, so once it is requested, every later execute clears the
        // ApiClient cache before fetching.
        if (cacheClearRequested) {
            ApiClient.clearCache();
        }

        // SystemClock.elapsedRealtime is monotonic, so timeTaken is unaffected by wall-clock
        // changes. It covers fetching and parsing but not caching.
        long start = SystemClock.elapsedRealtime();

        String fetchedResponseBody = fetchResponseBody();
        T resultObject = null;
        if (fetchedResponseBody != null) {
            resultObject = parseResponse(fetchedResponseBody);
        }

        timeTaken = SystemClock.elapsedRealtime() - start;

        // Do not cache errors and session expiries.
        if (resultObject != null) {
            if (resultObject.getAuthenticationError() == null && resultObject.getError() == null
                    && resultObject.getAppUpgradeRequired() == null) {
                cacheResponse(resultObject);
            } else {
                Log.e(TAG, "Not caching the response for this request.");
            }

        } else {
            Log.e(TAG, "resultObject is null which can be result of no API response or object parsing failed.");
            // Only the default generic id is replaced, so a specific code from ApiClient or the
            // parsing error survives. For example, a failed fetch that recorded no code is
            // reported as network unavailable.
            if (errorMessageId == R.string.error) {
                errorMessageId = R.string.error_network_unavailable;
            }
            emptyResult = true;
        }

        return resultObject;
    }

    public void run() {
        start();
    }

    public void start() {
        started = true;
        loadFromCache();
        // Runs execute on an io thread and delivers both success and error to the main thread,
        // where handleResponse touches views and callbacks.
        disposable = Single.fromCallable(this::loadInBackground)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onResponseReceived, this::onErrorReceived);
        disposables.add(disposable);
    }

    /**
     * Runs start again, including the cache lookup. Flags from the previous run, such as
     * extendedCallback, finished and emptyResult, are kept.
     */
    public void retry() {
        start();
    }

    protected JsonHttpTaskPolicy getPolicy() {
        // Lazily defaults to SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER, so a task built with the
        // five-argument constructor behaves like the GET one unless setPolicy is called.
        if (policy == null) {
            policy = JsonHttpTaskPolicy.SERVE_FROM_CACHE_AND_UPDATE_FROM_SERVER;
        }
        return policy;
    }

    public String getUrl() {
        return url;
    }

    public enum Method {
        GET, POST, HEAD
    }

    public JsonHttpTask(Class<T> responseClass, callbacks.ResponseCallback<T> callback, Method method, String url, String body) {
        this.responseClass = responseClass;
        this.callback = callback;
        this.method = method;
        this.url = url;
        this.body = body;
        // This is the generic error id used when nothing more specific is recorded; execute maps
        // it to network unavailable on an empty result.
        this.errorMessageId = R.string.error;
        this.context = VymoApplication.d();
        // activity is set only when the callback's activity is an Activity. This field drives only
        // the progress spinner.
        if (this.callback != null && this.callback.getActivity() != null
                && this.callback.getActivity() instanceof Activity) {
            this.activity = (Activity) this.callback.getActivity();
        }
        this.extendedCallback = false;
    }
}
