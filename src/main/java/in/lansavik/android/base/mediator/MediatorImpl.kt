/*
 * Collects the app's service implementations behind the single Mediator interface: each overridden
 * property hands back one of the public lateinit fields declared below, so callers reach every
 * service through one object. The fields are assigned from outside after construction, and reading
 * a getter whose field is still unassigned throws UninitializedPropertyAccessException. Getters
 * read their field on every access, so reassigning a field changes what later callers receive.
 * Only gson is not backed by a field.
 */
package `in`.lansavik.android.base.mediator

import android.content.Context
import app.analytics3.ApiResponseTracker
import app.android.AndroidResMediator
import app.android.IntentHandlerMediator
import app.callback.ListItemChangeListener
import app.core.hooks.AnalyticsComponentProvider
import app.datacontroller.DataControllerProvider
import app.di2.LoginFlowControlHolder
import app.detect.activitytypes.SyncDependenciesImpl
import app.geofence.GeofenceMediatorProvider
import app.instrumentation.MediatorProviderImpl
import auth.LoginFlowControlProvider
import mediator.Mediator
import app.mediator2.MediatorHolder
import app.mediator.MediatorProvider
import app.navigation.RouterHolder
import pending.PendingItemMediatorImpl
import mediator.NotificationUtilMediatorProvider
import app.notifications.NotificationUtilProvider
import app.cache.OfflineCacheController
import app.offlinecache.OfflineCacheManager
import mediator.PendingItemMediator
import app.preferences.ConfigurationsMediator
import app.preferences.DataControllerMediator
import providers.BaseUrlsProvider
import app.provider.DateUtilProvider
import app.provider.FreshChatUtilProvider
import providers.I18nUtilProvider
import app.provider.LocationUtilProvider
import app.provider.NetworkUtilProvider
import app.provider.UtilProvider
import app.state.StateProvider
import sync.SyncDependencies
import app.sync.state.SyncSession
import app.tracking.TrackingService
import uiprovider.UiUtilProvider
import baseurl.BaseUrlProvider
import baseurl.I18nResetter
import `in`.lansavik.android.base.mediator.android.AndroidResMediatorImpl
import `in`.lansavik.android.base.mediator.android.IntentHandlerMediatorImpl
import `in`.lansavik.android.base.mediator.location.LocationMediatorImpl
import `in`.lansavik.android.base.mediator.preferences.ConfigurationsMediatorImpl
import `in`.lansavik.android.base.mediator.preferences.DataControllerMediatorImpl
import `in`.lansavik.android.base.mediator.tracking.TrackingManagerMediatorImpl
import `in`.lansavik.android.base.mediator.util.DateUtilMediatorImpl
import `in`.lansavik.android.base.mediator.util.FreshChatUtilMediatorImpl
import `in`.lansavik.android.base.mediator.util.LocationUtilMediatorImpl
import `in`.lansavik.android.base.mediator.util.NetworkUtilMediatorImpl
import `in`.lansavik.android.base.mediator.util.UtilMediatorImpl
import `in`.lansavik.android.base.mediator.util.ui.UiUtilMediatorImpl
import `in`.lansavik.android.core.models.Gson

/**
 * Construction only captures the context and assigns no field, so whoever creates this must set
 * every field the app will read before handing the mediator out.
 */
class MediatorImpl(context: Context) : Mediator {
    /**
     * The lazy delegate returns the constructor's context unchanged, and its lambda keeps a
     * reference to that context for as long as this object lives.
     */
    private val applicationContext by lazy { context }
    override
    /**
     * Backed by a field typed ApiResponseTracker, which the compiler requires to also be a
     * ListItemChangeListener; the same holds wherever a getter's declared type differs from its
     * field's type.
     */
    val listItemChangeListener:ListItemChangeListener
        get() = analyticsEventManagerMediatorImpl

    override
    val i18nUtilProvider: I18nUtilProvider
        get() = i18nUtilMediatorImpl

    override
    val analyticsComponentProvider: AnalyticsComponentProvider
        get() = instrumentationMediatorImpl

    override
    val utilProvider:UtilProvider
        get() = utilMediatorImpl

    override
    val networkUtilProvider:NetworkUtilProvider
        get() = networkUtilMediatorImpl

    override
    val trackingService: TrackingService
        get() =trackingManagerMediatorImpl

    override
    /**
     * Served by networkMediatorImpl, so swapping that field changes what pending-item callers get.
     */
    val pendingItemMediator: PendingItemMediator
        get() = networkMediatorImpl

    override
    val freshChatUtilProvider: FreshChatUtilProvider
        get() = freshChatUtilMediatorImpl

    override
    val dateUtilProvider:DateUtilProvider
        get() = dateUtilMediatorImpl

    override
    val dataControllerProvider:DataControllerProvider
        get() = geofenceMediatorImpl

    override
    val loginFlowControlProvider: LoginFlowControlProvider
        get() = loginMediatorImpl

    override
    val configurationsMediator:ConfigurationsMediator
        get() = configurationsMediatorImpl

    override
    /**
     * Calls Gson.getInstance() on each read instead of returning a field, so unlike the other
     * getters it does not depend on any injected field.
     */
    val gson: com.google.gson.Gson
        get() = Gson.getInstance()

    override
    val dataControllerMediator: DataControllerMediator
        get() = dataControllerMediatorImpl

    /**
     * These fields are public and mutable so setup code can inject them; lateinit gives them no
     * default, and nothing here checks that they were set.
     */
    lateinit var utilMediatorImpl: UtilMediatorImpl

    lateinit var dateUtilMediatorImpl: DateUtilMediatorImpl

    lateinit var networkUtilMediatorImpl: NetworkUtilMediatorImpl

    lateinit var locationUtilMediatorImpl: LocationUtilMediatorImpl

    /**
     * The getter hands this out as an I18nUtilProvider, so any replacement must be an I18nResetter
     * that also satisfies that interface.
     */
    lateinit var i18nUtilMediatorImpl: I18nResetter
    lateinit var baseUrlsMediatorImpl: BaseUrlProvider

    lateinit var dataControllerMediatorImpl: DataControllerMediatorImpl

    lateinit var configurationsMediatorImpl: ConfigurationsMediatorImpl

    /**
     * Internal visibility limits assignment to this module, unlike its public siblings; it backs
     * analyticsComponentProvider.
     */
    internal lateinit var instrumentationMediatorImpl: MediatorProviderImpl

    lateinit var analyticsEventManagerMediatorImpl: ApiResponseTracker

    lateinit var trackingManagerMediatorImpl: TrackingManagerMediatorImpl

    lateinit var uiUtilMediatorImpl: UiUtilMediatorImpl

    lateinit var locationMediatorImpl: LocationMediatorImpl

    /**
     * The two geofence fields serve unrelated getters: this one backs dataControllerProvider,
     * while geofenceV2MediatorImpl backs stateProvider.
     */
    lateinit var geofenceMediatorImpl: GeofenceMediatorProvider
    lateinit var geofenceV2MediatorImpl: SyncSession

    lateinit var databaseMediatorImpl: OfflineCacheManager

    lateinit var freshChatUtilMediatorImpl: FreshChatUtilMediatorImpl

    lateinit var workManagerMediatorImpl: SyncDependenciesImpl

    lateinit var notificationMediatorImpl: NotificationUtilProvider

    lateinit var loginMediatorImpl:LoginFlowControlHolder

    lateinit var androidResMediatorImpl:AndroidResMediatorImpl

    lateinit var intentHandlerMediatorImpl: IntentHandlerMediatorImpl

    /**
     * This field backs mediatorProvider, and networkMediatorImpl below backs pendingItemMediator.
     */
    lateinit var helperMediatorImpl: MediatorHolder
    lateinit var networkMediatorImpl: PendingItemMediatorImpl
    override
    /**
     * The getters from here on repeat the forwarding pattern; each read throws if its backing
     * field has not been injected yet.
     */
    val syncDependencies: SyncDependencies
        get() = workManagerMediatorImpl

    override
    val locationUtilProvider: LocationUtilProvider
        get() = locationUtilMediatorImpl

    override
    val intentHandlerMediator: IntentHandlerMediator
        get() = intentHandlerMediatorImpl

    override
    val notificationMediator: NotificationUtilMediatorProvider
        get() = notificationMediatorImpl

    override
    val offlineCacheController: OfflineCacheController
        get() = databaseMediatorImpl

    override
    val routerHolder: RouterHolder
        get() = locationMediatorImpl

    override
    val mediatorProvider: MediatorProvider
        get() = helperMediatorImpl

    override
    val stateProvider: StateProvider
        get() = geofenceV2MediatorImpl

    override
    val androidResMediator: AndroidResMediator
        get() = androidResMediatorImpl

    override
    val uiUtilMediator: UiUtilProvider
        get() = uiUtilMediatorImpl

    override
    /**
     * Backed by baseUrlsMediatorImpl, declared as BaseUrlProvider, so that type must also satisfy
     * BaseUrlsProvider.
     */
    val baseUrlsProvider: BaseUrlsProvider
        get() = baseUrlsMediatorImpl
}
