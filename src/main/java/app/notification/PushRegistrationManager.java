/*
 * Gets a Firebase token for the sender id, caches it in shared prefs with the app version code,
 * and posts it to the server, retrying with growing delays. registerInBackground uses the
 * registering flag to keep one chain running, fetching the sender id first when config has none.
 * RegistrationTask does the token work on an io thread and handles the result on the main thread
 * in onRegistrationResult, which stops, reschedules with a doubled delay or calls
 * sendRegistrationIdToServer. A failed server post reschedules with the same delay. The flag is
 * cleared when a chain finishes or is abandoned for a logged-out user.
 */
package app.notification;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import io.reactivex.Single;
import app.config.ConfigAccessor;
import app.config.DataController;
import app.network2.NetworkClient;
import io.reactivex.schedulers.Schedulers;
import callbacks.TaskCallback;

import in.lansavik.android.base.util.BaseUrls;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.core.models.Gson;
import in.lansavik.android.core.models.network.BaseResponse;
import in.lansavik.android.core.models.notification.GCMSender;
import in.lansavik.android.core.network.task.http.CachedJsonHttpTask;
import in.lansavik.android.core.network.task.http.JsonHttpTask;

import java.util.concurrent.atomic.AtomicBoolean;

public class PushRegistrationManager {

    private static final String NTAG = "PushNotificatioManager";
    private static final String REG_ID = "registration_id";
    private static final String APP_VERSION = "appVersion";

    /**
     * Created lazily by getFirebaseInstance and reset to null when getStoredRegistrationId sees
     * the app version change.
     */
    private static FirebaseInstanceId instanceId;
    /**
     * True while a registration chain is running; callers not coming from login back off while it
     * is set.
     */
    private static AtomicBoolean registering = new AtomicBoolean(false);

    static AtomicBoolean isRegistering() {
        return registering;
    }

    static void scheduleRegistration(Context context, String senderId, int delay, String sessionId) {
        startRegistrationTask(context, senderId, delay, sessionId);
    }

    static void saveRegistrationId(Context context, String registrationId) {
        storeRegistrationInPrefs(context, registrationId);
    }

    private static void startRegistrationTask(final Context context, final String senderId, int delay, final String sessionId) {
        // A zero delay starts at once with a retry base of 30 seconds; any other delay waits that
        // many seconds and becomes the base. For example, failures go 0, then 60, 120, 240
        // seconds.
        final RegistrationTask registrationTask = new RegistrationTask(context, senderId, delay == 0 ? 30 : delay, sessionId);
        if (delay == 0) {
            registrationTask.start();
        } else {
            // The calling thread needs a Looper; the retry paths from onRegistrationResult run on
            // the main thread because of observeOn.
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    registrationTask.start();
                }
            }, delay * 1000);
        }
    }

    public static FirebaseInstanceId getFirebaseInstance() {
        if (instanceId == null) {
            instanceId = FirebaseInstanceId.getInstance();
        }
        return instanceId;
    }

    /**
     * Returns "" when no id is stored or when it was stored under a different app version code,
     * which forces a new token.
     */
    public static String getStoredRegistrationId(Context context) {
        String registrationId = Util.getObjectFromSharedPrefs(REG_ID, String.class);
        if (registrationId == null || registrationId.isEmpty()) {
          Log.e(NTAG, "Notification: Registration not found.");
          return "";
        }
        int registeredVersion = Util.getObjectFromSharedPrefs(APP_VERSION, Integer.class);
        if (registeredVersion != Util.getAppVersionCode(context)) {
            instanceId = null;
            Log.e(NTAG, "Notification: App version changed.");
            return "";
        }
        return registrationId;
    }

    public static void registerInBackground(final Activity activity, boolean fromSuccessLogin) {
        if (!Util.isPlayServicesAvailable(activity))  {
            return;
        }
        // After login the flag is forced on so registration always starts; other callers start
        // only if they win the compare-and-set.
        if (!fromSuccessLogin) {
            if (!registering.compareAndSet(false, true)) {
                Log.e(NTAG, "notification registerInBackground task is already running");
                return;
            }
        } else {
            Log.e(NTAG, "notification registerInBackground starting after login");
            registering.set(true);
        }
        // The current auth token is carried as the session id, so retries from an older session
        // can detect that it changed and stop.
        final String authToken = DataController.getAuthToken(null, false);
        // With no sender id in config, it is fetched from the server first and registration starts
        // from the callback; a fetch error clears the registering flag.
        if (TextUtils.isEmpty(ConfigAccessor.getPrimaryKey())) {
            Log.e(NTAG, "notification: Sender id is null retrying to fetch it again");
            TaskCallback<GCMSender> callback = new TaskCallback<GCMSender>() {
                @Override
                public Activity getActivity() {
                    return activity;
                }

                @Override
                public void onSuccess(GCMSender response) {
                    Log.e(NTAG, "notification: onSuccess while fetching sender id");
                    if (TextUtils.isEmpty(response.getError())) {
                        ConfigAccessor.clearModuleCache(response.getGcmSenderId());
                        scheduleRegistration(activity, response.getGcmSenderId(), 0, authToken);
                    } else {
                        Log.e(NTAG, "notification: onSuccess got error: " + response.getError());
                        onFailure(response.getError());
                    }
                }

                @Override
                public void onFailure(String error) {
                    Log.e(NTAG, "onFailure while registering for GCM" + error);
                    isRegistering().set(false);
                }

                @Override
                public void onTaskEnd() {

                }
            };
            // The trailing "?" is part of the URL passed to the cached task.
            String registerUrl = DataController.getBaseUrl() + "/gcm-sender-id?";
            new CachedJsonHttpTask<GCMSender>(GCMSender.class, callback, registerUrl).start();
            return;
        }
        startRegistrationTask(activity, ConfigAccessor.getPrimaryKey(), 0, authToken);
    }

    /**
     * Holds one attempt's context, sender id, retry base in seconds and starting session; each
     * retry builds a new task with the new base.
     */
    private static class RegistrationTask {

        private Context appContext;
        private String senderId;
        private int retryDelaySeconds = 30;
        private String sessionId;

        public RegistrationTask(Context context, String sender, int retryDelay, String sessionId) {
            this.appContext = context;
            this.senderId = sender;
            this.retryDelaySeconds = retryDelay;
            this.sessionId = sessionId;
        }

        private void logError(Object o) {
            Log.e(NTAG, o.toString());
        }

        private String callRegistration() throws Exception {
            return performRegistration();
        }

        private void handleResult(String result) throws Exception {
            onRegistrationResult(result);
        }

        private void handleError(Throwable t) throws Exception {
            logError(t);
        }

        /**
         * Returns one of three strings that onRegistrationResult compares, so they must match
         * there exactly. "registration_geneated" follows a new token, or a stored id when
         * DataController.isCachedFlagSet() is true, and both lead to a server post. "Device
         * registered" means a stored id with the flag clear, and "io_exception" means the token
         * call or storage threw.
         */
        protected String performRegistration(Void... params) {
            String msg = "";
            try {
                String registrationId = getStoredRegistrationId(appContext);
                msg = "registration_geneated";
                if (TextUtils.isEmpty(registrationId)) {
                    registrationId = getFirebaseInstance().getToken(senderId, FirebaseMessaging.INSTANCE_ID_SCOPE);
                    saveRegistrationId(appContext, registrationId); // persist the regId - no need to register again.
                } else if (!DataController.isCachedFlagSet()){
                    msg = "Device registered";
                }
            } catch (Exception ex) {
                logError("Notification registration Error :" + ex.getMessage());
                msg = "io_exception";
            }
            return msg;
        }

        @SuppressWarnings("ResultOfMethodCallIgnored")
        public void subscribeRegistration() {
            // The work runs on an io thread and its result is delivered on the main thread; errors
            // reaching handleError are only logged.
            Single.fromCallable(this::callRegistration)
                    .subscribeOn(Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::handleResult, this::handleError);
        }

        public void start() {
            subscribeRegistration();
        }

        /**
         * The checks run in order: no restorable session stops the chain and clears the flag, and
         * a changed auth token stops it without retrying. After that, "io_exception" retries with
         * double the base, a new or resendable id is posted to the server, and "Device registered"
         * clears the flag.
         */
        protected void onRegistrationResult(String msg) {
            Log.e(NTAG, "notification registration onPostExecute : " + msg);
            if (!NetworkClient.restoreSession(false)){
                isRegistering().set(false);
                Log.e(NTAG, "notification registration onPostExecute io exception user is not logged in and killing the retry");
                return ;
            }
            if (sessionId != null && !sessionId.equalsIgnoreCase(DataController.getAuthToken(null, false))) {
                Log.e(NTAG, "notification registration onPostExecute io exception this was started from past session so killing the retry");
                return;
            }
            if ("io_exception".equalsIgnoreCase(msg)) {
                Log.e(NTAG, "notification registration onPostExecute io exception will retry after: " + retryDelaySeconds * 2);
                scheduleRegistration(appContext, senderId, retryDelaySeconds * 2, sessionId);
            } else if ("registration_geneated".equalsIgnoreCase(msg)) {
                sendRegistrationIdToServer(appContext, getStoredRegistrationId(appContext), retryDelaySeconds, sessionId);
            } else if ("Device registered".equalsIgnoreCase(msg)){
                isRegistering().set(false);
            }
        }
    }

    /**
     * Posts the id as JSON, escaped by Gson; for example, abc gives {"gcm_registration_id":
     * "abc"}. A response without an error clears the cached flag and the registering flag. An
     * error or failure sets the cached flag and reschedules with the same delay and the current
     * primary key.
     */
    public static void sendRegistrationIdToServer(final Context context, final String registrationId, final int retryDelay, final String sessionId) {
        Log.e(NTAG, "Sending registration Id:");
        TaskCallback<BaseResponse> resultCallback = new TaskCallback<BaseResponse>() {
            @Override
            public void onTaskEnd() {

            }

            @Override
            public Activity getActivity() {
                // The context is cast to Activity, so a non-Activity context fails here.
                return (Activity) context;
            }

            @Override
            public void onSuccess(BaseResponse response) {
                if (response.getError() == null) {
                    Log.e(NTAG, "Registration is successful");
                    DataController.setCachedFlagAlt(false);
                    isRegistering().set(false);
                } else {
                    onFailure(response.getError());
                }
            }

            @Override
            public void onFailure(String error) {
                Log.e(NTAG, "Registration is failed with error: " + error);
                DataController.setCachedFlagAlt(true);
                scheduleRegistration(context, ConfigAccessor.getPrimaryKey(), retryDelay, sessionId);
            }
        };
        String message = "{\"gcm_registration_id\": " + Gson.getInstance().toJson(registrationId) + "}";
        new CachedJsonHttpTask<>(BaseResponse.class, resultCallback, JsonHttpTask.Method.POST,
          BaseUrls.getGcmRegisterUrl(), message).execute();
    }

    /**
     * The id and the app version code are saved together so getStoredRegistrationId can reject ids
     * stored before an app upgrade.
     */
    private static void storeRegistrationInPrefs(Context context, String registrationId) {
        Util.putObjectToSharedPrefs(registrationId, REG_ID, String.class);
        // App version
        int appVersion = Util.getAppVersionCode(context);
        Util.putObjectToSharedPrefs(appVersion, APP_VERSION, Integer.class);
    }

}
