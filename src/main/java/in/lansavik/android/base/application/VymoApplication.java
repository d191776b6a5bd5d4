/*
 * Application entry point that sets up crypto, the encrypted database, dependency holders,
 * broadcast receivers and app-wide services at process start, and reacts to network changes.
 * onCreate runs the startup steps in order and ends with initialize(), a one-time static setup
 * guarded by isInitialized. That setup restores the session and installs lifecycle tracking,
 * workers, location listeners, chat support, maps and the RxJava error handler. As a
 * NetworkStateListener, this class forwards connect and disconnect events to
 * ActivityLifecycleTracker for offline-session analytics and, when a logged-in user connects,
 * triggers pending syncs. Three receivers turn chat SDK broadcasts into support analytics events,
 * and onTerminate unregisters them.
 */
package in.lansavik.android.base.application;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;
import androidx.work.impl.foreground.SystemForegroundService;

import com.freshchat.consumer.sdk.Event;
import com.freshchat.consumer.sdk.Freshchat;
import com.google.android.gms.maps.MapsInitializer;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.metrics.Trace;

import analytics.logging.AnalyticsLogger;
import app.bluetooth.LeadPrinter;
import app.config.DataController;
import app.db.vymo.DatabaseHelper;
import app.db.vymo.TableRegistry;
import app.network2.NetworkClient;
import app.offline.PendingItemSyncer;
import app.offlinecache2.OfflineDataCache;
import app.offlinesync.OfflineSyncManager;
import app.offlinesync.UserHierarchySync;
import app.pending.GenericPendingItemSyncer;
import app.pending.PendingItemManager;
import app.settings.AppConfig;
import app.viewmodel2.VymoAppViewModel;
import app.detect2.VisitDetector;
import detect.controller.DetectController;
import component.AppComponent;
import geo.LocationListenerRegistry;
import geo.LocationUtil;
import in.lansavik.android.base.analytics.ANALYTICS_EVENT_TYPE;
import in.lansavik.android.base.common.PermissionUtil;
import in.lansavik.android.base.geofence.GeofenceController;
import in.lansavik.android.base.geofence.GeofenceManager;
import in.lansavik.android.base.geofencev2.dynamicgeofence.GeofenceManagerV2;
import in.lansavik.android.base.login.LoginException;
import in.lansavik.android.base.model.staticinjecter.CardsIContextAttributeProvider;
import in.lansavik.android.base.model.staticinjecter.IVymoProviderImpl;
import in.lansavik.android.base.model.staticinjecter.LeadIContextAttributeProvider;
import in.lansavik.android.base.network.NetworkStateReceiver;
import in.lansavik.android.base.network.NetworkUtil;
import in.lansavik.android.base.phone.PendingItemCallback;
import in.lansavik.android.base.userprofile.userpin.AuthorizeUserPinActivity;
import in.lansavik.android.base.util.CrashManager;
import in.lansavik.android.base.util.FreshChatUtil;
import in.lansavik.android.base.util.Util;
import in.lansavik.android.base.util.locale.VymoLocale;
import in.lansavik.android.base.workmanager.VymoWorkManager;
import in.lansavik.android.base.workmanager.WorkManagerScheduler;
import in.lansavik.android.core.models.config.I18nConfig;
import in.lansavik.android.core.models.config.WebviewMenuSectionItem;
import in.lansavik.android.core.models.hello.Cards;
import in.lansavik.android.core.models.leads.Lead;
import in.lansavik.android.core.models.manager.CardContext;
import in.lansavik.android.core.utils.broadcast.BroadcastManagerUtil;
import io.reactivex.plugins.RxJavaPlugins;
import reporting.AnalyticsReporter;
import perf.factory.PerformanceTracer;
import playintegrity.di.AppViewModelHolder;
import userprofile.UserProfileHelper;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Vymo application class
 */
public class VymoApplication extends MultiDexApplication implements NetworkStateReceiver.NetworkStateListener {
    private static final String LOG_TAG = "VymoApplication";
    /**
     * Set from getApplicationContext() in onCreate and null until then.
     */
    private static Context appContext;

    /**
     * Set only at the end of initialize() and cleared in onTerminate, so a failure partway through
     * initialize leaves it false.
     */
    private static boolean isInitialized = false;
    /**
     * Lets onConnected skip one-time work on the first logged-in connection after onCreate.
     */
    private static boolean isFirstNetworkConnect = true;
    /**
     * Database helper obtained in initSqlCipher; null until onCreate reaches that step.
     */
    private static DatabaseHelper sdkInstance;

    static {
        // Runs once when the class loads, so the BouncyCastle provider is registered before
        // onCreate or initialize run.
        Security.insertProviderAt(new BouncyCastleProvider(), 0);
    }

    /**
     * Read from AppViewModelHolder after that holder is initialized in onCreate.
     */
    private VymoAppViewModel appComponent;

    public static Context getAppContext() {
        return appContext;
    }

    public static DatabaseHelper getSdkInstance(){
        return sdkInstance;
    }

    /**
     * Clears the table registry and loads the native sqlcipher library before obtaining the
     * DatabaseHelper instance that getSdkInstance returns.
     */
    private void initSqlCipher() {
        TableRegistry.resetTables();
        System.loadLibrary("sqlcipher");
        sdkInstance = DatabaseHelper.getInstance();
    }

    /**
     * The app counts as in the foreground when at least one non-loading activity is started, as
     * ActivityLifecycleTracker counts them.
     */
    public static boolean isAppInForeground() {
        return ActivityLifecycleTracker.getInstance().hasStartedActivities();
    }

    public static boolean isAppResumed() {
        return ActivityLifecycleTracker.getInstance().isAppResumed();
    }

    /**
     * Always false here, so ActivityLifecycleTracker applies the screenshot setting in every
     * build.
     */
    public static boolean isDebugBuild() {
        return false;
    }

    /**
     * Callback for MapsInitializer; it only logs which renderer was chosen and ignores other
     * values.
     */
    private static void logRendererVersion(MapsInitializer.Renderer renderer) {
        switch (renderer) {
            case LATEST:
                Log.d(LOG_TAG, "The latest version of the renderer is used.");
                return;
            case LEGACY:
                Log.d(LOG_TAG, "The legacy version of the renderer is used.");
                return;
            default:
                return;
        }
    }

    /**
     * Installed as the global RxJava error handler in initialize; it records a new exception whose
     * message holds the client name, the stripped goals text and the original message.
     */
    private static void logRxError(Throwable th) throws Exception {
        FirebaseCrashlytics.getInstance().recordException(
                new Exception(
                        "RxJava2 Global Error, Client : "
                                + DataController.getClientName()
                                + ", Name : "
                                + DataController.getStrippedGoalsText()
                                + ", Message : "
                                + th.getMessage()));
    }

    public static void initialize() {
        if (isInitialized) {
            return;
        }
        // Secure-key creation is tried only when a saved session is restored; if it fails with
        // LoginException, the user is logged out instead of continuing with that session.
        if (NetworkClient.restoreSession(true)) {
            try {
                DataController.initSecureKey();
            } catch (LoginException e) {
                NetworkClient.getInstance()
                        .logout(false, true, "unable_to_create_secure_key");
            }
        }
        CrashManager.setUserInfo();
        if (VymoLocale.getInstance() != null) {
            VymoLocale.getInstance().lateInit();
        }
        // Relies on registerActivityCallbacks having passed the application to the tracker earlier
        // in onCreate; calling initialize before that would fail here.
        ActivityLifecycleTracker.getInstance().registerCallbacks();
        // DSA users get no sync workers or location listeners, just as onCreate gives them no
        // network receiver.
        if (!DataController.isDsaUser()) {
            scheduleWorkers();
            // With location access disabled, none of the geofence or visit-detection listeners
            // below are attached.
            if (!LocationUtil.isLocationAccessDisabled()) {
                // GeofenceController is registered on GeofenceManager, and GeofenceManager is
                // itself registered for location updates along with VisitDetector and
                // GeofenceManagerV2.
                GeofenceManager.getInstance().addListener(GeofenceController.getInstance());
                LocationListenerRegistry.getInstance().addListener(GeofenceManager.getInstance());
                LocationListenerRegistry.getInstance().addListener(VisitDetector.getInstance());
                LocationListenerRegistry.getInstance().addListener(GeofenceManagerV2.getInstance());
            }
        }
        // The chat SDK starts only when a chat config exists and the features config enables chat
        // support; a null anywhere along that chain skips it.
        if (AppConfig.getFreshChatConfig() != null) {
            if (AppConfig.getFeatures() != null
                    && AppConfig.getFeatures().getChatSupportConfig() != null
                    && AppConfig.getFeatures().getChatSupportConfig().isEnable()) {
                FreshChatUtil.initFreshChatSDK(getAppContext());
            }
        }
        // Requests the latest maps renderer; the callback only logs which one was actually used.
        MapsInitializer.initialize(
                appContext, MapsInitializer.Renderer.LATEST, VymoApplication::logRendererVersion);
        RxJavaPlugins.setErrorHandler(VymoApplication::logRxError);
        initLazyModels();
        isInitialized = true;
    }

    /**
     * Registers sync listeners and the syncers for each pending item type
     */
    private static void scheduleWorkers() {
        VymoWorkManager.addSyncListener(OfflineSyncManager.getInstance());
        OfflineDataCache.getInstance().addListener(OfflineSyncManager.getInstance());
        VymoWorkManager.addSyncListener(UserHierarchySync.getInstance());
        PendingItemManager.getInstance().registerSyncer("pending_item_type_mo", PendingItemSyncer.getInstance());
        PendingItemManager.getInstance().registerSyncer("pending_item_type_atc", PendingItemCallback.getInstance());
        PendingItemManager.getInstance().registerSyncer("pending_item_type_generic", GenericPendingItemSyncer.getInstance());
    }

    /**
     * One IVymoProviderImpl is shared by I18nConfig, WebviewMenuSectionItem and CardContext, while
     * Lead and Cards each get their own provider.
     */
    public static void initLazyModels() {
        Lead.lazyInit(new LeadIContextAttributeProvider());
        Cards.lazyInit(new CardsIContextAttributeProvider());
        IVymoProviderImpl iVymoProvider = new IVymoProviderImpl();
        I18nConfig.lazyInit(iVymoProvider);
        WebviewMenuSectionItem.lazyInit(iVymoProvider);
        CardContext.lazyInit(iVymoProvider);
    }

    /**
     * Forwards each restore-id broadcast from the chat SDK to FreshChatUtil.sendRestoreId.
     */
    BroadcastReceiver userRestoreIdReceiver =
            new BroadcastReceiver() {
                @Override // android.content.BroadcastReceiver
                public void onReceive(Context context, Intent intent) {
                    Log.e(LOG_TAG, "received...");
                    FreshChatUtil.sendRestoreId(getApplicationContext());
                }
            };

    BroadcastReceiver freshchatEventReceiver =
            new BroadcastReceiver() {
                @Override // android.content.BroadcastReceiver
                public void onReceive(Context context, Intent intent) {
                    Event event;
                    // Broadcasts without extras, without a parsable event or without properties
                    // are ignored; each property is cast to String, so a non-String value would
                    // throw ClassCastException.
                    if (intent != null
                            && intent.getExtras() != null
                            && (event = Freshchat.getEventFromBundle(intent.getExtras())) != null
                            && event.getProperties() != null) {
                        String faqCategoryName =
                                (String)
                                        event.getProperties()
                                                .get("FCPropertyFAQCategoryName");
                        String channelName =
                                (String)
                                        event.getProperties().get("FCPropertyChannelName");
                        String channelId =
                                (String)
                                        event.getProperties().get("FCPropertyChannelID");
                        String faqId =
                                (String) event.getProperties().get("FCPropertyFAQID");
                        String faqName =
                                (String) event.getProperties().get("FCPropertyFAQTitle");
                        String userResponse =
                                (String)
                                        event.getProperties().get("FCPropertyIsHelpful");
                        String eventName = event.getEventName().getName();
                        eventName.hashCode();
                        // Each chat SDK event name maps to one support analytics event: FAQ list
                        // open to cs_faq_category_clicked, channel list open to
                        // cs_message_us_clicked, message sent to cs_send_message, conversation
                        // open to cs_topic_clicked, FAQ vote to cs_faq_question_clicked and FAQ
                        // open to cs_faq_clicked; any other name sends nothing.
                        switch (eventName) {
                            case "FCEventFAQListOpen":
                                AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.cs_faq_category_clicked)
                                        .addParam("faq_category_name", faqCategoryName)
                                        .send();
                                return;
                            case "FCEventChannelListOpen":
                                AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.cs_message_us_clicked)
                                        .send();
                                return;
                            // Message and conversation events both carry the channel name as
                            // topic_name plus channel_id; properties missing from the event are
                            // passed as null.
                            case "FCEventMessageSent":
                                AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.cs_send_message)
                                        .addParam("topic_name", channelName)
                                        .addParam("channel_id", channelId)
                                        .send();
                                return;
                            case "FCEventConversationOpen":
                                AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.cs_topic_clicked)
                                        .addParam("topic_name", channelName)
                                        .addParam("channel_id", channelId)
                                        .send();
                                return;
                            // Only the vote event adds user_response, taken from the helpful
                            // property.
                            case "FCEventFAQVote":
                                AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.cs_faq_question_clicked)
                                        .addParam("faq_category_name", faqCategoryName)
                                        .addParam("faq_name", faqName)
                                        .addParam("faq_id", faqId)
                                        .addParam("user_response", userResponse)
                                        .send();
                                return;
                            case "FCEventFAQOpen":
                                AnalyticsLogger.createEvent(ANALYTICS_EVENT_TYPE.cs_faq_clicked)
                                        .addParam("faq_category_name", faqCategoryName)
                                        .addParam("faq_name", faqName)
                                        .addParam("faq_id", faqId)
                                        .send();
                                return;
                            default:
                                return;
                        }
                    }
                }
            };

    /**
     * Each message-count change triggers an unread-count refresh through FreshChatUtil.
     */
    BroadcastReceiver messageCountReceiver =
            new BroadcastReceiver() {
                @Override // android.content.BroadcastReceiver
                public void onReceive(Context context, Intent intent) {
                    FreshChatUtil.unreadCount(getAppContext());
                }
            };

    /**
     * Registers the three chat receivers with RECEIVER_EXPORTED for the SDK's restore-id, event
     * and message-count actions; onTerminate removes the same three.
     */
    private void registerFreshchatReceivers() {
        IntentFilter restoreIdFilter =
                new IntentFilter("com.freshchat.consumer.sdk.UserRestoreIdGenerated");
        IntentFilter eventsFilter = new IntentFilter("com.freshchat.consumer.sdk.FreshchatEvents");
        IntentFilter messageCountFilter =
                new IntentFilter("com.freshchat.consumer.sdk.MessageCountChanged");
        BroadcastManagerUtil.registerReceiver(this, userRestoreIdReceiver, restoreIdFilter, Context.RECEIVER_EXPORTED);
        BroadcastManagerUtil.registerReceiver(this, freshchatEventReceiver, eventsFilter, Context.RECEIVER_EXPORTED);
        BroadcastManagerUtil.registerReceiver(this, messageCountReceiver, messageCountFilter, Context.RECEIVER_EXPORTED);
    }

    /**
     * Must run before initialize(), whose registerCallbacks call uses the application set here; it
     * also subscribes this class to network connect and disconnect callbacks.
     */
    private void registerActivityCallbacks() {
        ActivityLifecycleTracker.getInstance().setApplication(this);
        NetworkStateReceiver.addListener(this);
    }

    /**
     * Listens for connectivity-change broadcasts at priority 100; onCreate registers it only for
     * users who are not DSA users.
     */
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.setPriority(100);
        BroadcastManagerUtil.registerReceiver(
                this, new NetworkStateReceiver(), intentFilter);
    }

    @Override // android.content.ContextWrapper
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed right after the base context is attached, before onCreate runs.
        MultiDex.install(this);
    }

    @Override // in.lansavik.android.base.network.NetworkStateReceiver.NetworkStateListener
    public void onConnected() {
        Log.e(LOG_TAG, "Device is connected to network.");
        // Nothing happens for logged-out users, including the first-connect flag, which stays true
        // until a logged-in user connects.
        if (Util.isUserLoggedIn()) {
            ActivityLifecycleTracker.getInstance().flushOfflineSession();
            // Example: the first logged-in connect after onCreate skips the one-time work and
            // clears the flag; a later reconnect in the same process schedules it.
            if (!isFirstNetworkConnect) {
                WorkManagerScheduler.startOneTimeVymoWorkManager();
            }
            isFirstNetworkConnect = false;
            DetectController.getInstance().sendPendingEvents();
            GeofenceManager.getInstance().refreshGeofences(false);
            AnalyticsReporter.getInstance()
                    .logEvent("network_connected", String.valueOf(true));
            LeadPrinter.getInstance().syncPendingPrints(null);
            // Pin attempt sync runs only when the pin feature is enabled and a pin is configured.
            if (AppConfig.isUserPinEnabled() && AuthorizeUserPinActivity.hasPinConfigured()) {
                Log.e(LOG_TAG, "networkAvailable: pin attempt sync API is ongoing to trigger");
                UserProfileHelper.syncPinAttempts("", true);
            }
        }
    }


    @Override
    public void onCreate() {
        // The startup trace is stopped at the end of onCreate, so it covers every step below.
        Trace applicationStartupTrace = PerformanceTracer.startTrace("VymoApplicationOnCreate");
        super.onCreate();
        appContext = getApplicationContext();
        isFirstNetworkConnect = true;
        // When location permission is missing, periodic location work is scheduled and the
        // foreground service is running, the work is cancelled and the service stopped; all three
        // conditions must hold.
        if (!PermissionUtil.areAllPermissionsGranted(
                this,
                new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION})
                && WorkManagerScheduler.isWorkScheduled(
                "periodic_work_manager_location")
                && Util.isServiceRunning(SystemForegroundService.class, this)) {
            WorkManagerScheduler.cancelLocationWork();
            stopService(new Intent(this, SystemForegroundService.class));
        }

        // The component holders are initialized before the view model is read from
        // AppViewModelHolder.
        AppComponent.INSTANCE.init(this);
        AppViewModelHolder.INSTANCE.init(this);
        appComponent = AppViewModelHolder.getVModel();

        // The database is set up before DataController.isDsaUser is consulted below and before
        // initialize runs.
        initSqlCipher();

        if(!DataController.isDsaUser()) {
            registerNetworkReceiver();
        }
        registerActivityCallbacks();
        // VymoLocale receives the application context here, ahead of initialize, which calls
        // lateInit only when VymoLocale.getInstance() is non-null.
        VymoLocale.getInstance(this);
        registerFreshchatReceivers();
        initialize();

        applicationStartupTrace.stop();
    }

    /**
     * Clears isInitialized so that a later initialize would run again, and unregisters the three
     * chat receivers.
     */
    @Override // android.app.Application
    public void onTerminate() {
        super.onTerminate();
        isInitialized = false;
        BroadcastManagerUtil.unregisterReceiver(this, userRestoreIdReceiver);
        BroadcastManagerUtil.unregisterReceiver(this, freshchatEventReceiver);
        BroadcastManagerUtil.unregisterReceiver(this, messageCountReceiver);
    }

    @Override // in.lansavik.android.base.network.NetworkStateReceiver.NetworkStateListener
    public void onDisconnected() {
        Log.e(LOG_TAG, "Device is dis-connected to network.");
        // Opens an offline period only if an activity is started; see
        // ActivityLifecycleTracker.markOffline.
        ActivityLifecycleTracker.getInstance().markOffline();
        AnalyticsReporter.getInstance().logEvent("network_disconnected", String.valueOf(true));
        // Posts a network-type check 15000 ms (15 seconds) later on the calling thread's looper.
        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                NetworkUtil.getNetworkType(VymoApplication.getAppContext());
            }
        }, 15000L);
    }
}
