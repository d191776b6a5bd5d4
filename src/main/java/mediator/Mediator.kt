package mediator

import app.android.AndroidResMediator
import app.android.IntentHandlerMediator
import app.cache.OfflineCacheController
import app.callback.ListItemChangeListener
import app.core.hooks.AnalyticsComponentProvider
import app.datacontroller.DataControllerProvider
import app.mediator.MediatorProvider
import app.navigation.RouterHolder
import app.preferences.ConfigurationsMediator
import app.preferences.DataControllerMediator
import app.provider.DateUtilProvider
import app.provider.FreshChatUtilProvider
import app.provider.LocationUtilProvider
import app.provider.NetworkUtilProvider
import app.provider.UtilProvider
import app.state.StateProvider
import app.tracking.TrackingService
import auth.LoginFlowControlProvider
import com.google.gson.Gson
import providers.BaseUrlsProvider
import providers.I18nUtilProvider
import sync.SyncDependencies
import uiprovider.UiUtilProvider

/**
 * The app's services as one object, for code that is not injected one service at a time.
 */
interface Mediator {
    val listItemChangeListener: ListItemChangeListener
    val i18nUtilProvider: I18nUtilProvider
    val analyticsComponentProvider: AnalyticsComponentProvider
    val utilProvider: UtilProvider
    val networkUtilProvider: NetworkUtilProvider
    val trackingService: TrackingService
    val pendingItemMediator: PendingItemMediator
    val freshChatUtilProvider: FreshChatUtilProvider
    val dateUtilProvider: DateUtilProvider
    val dataControllerProvider: DataControllerProvider
    val loginFlowControlProvider: LoginFlowControlProvider
    val configurationsMediator: ConfigurationsMediator
    val gson: Gson
    val dataControllerMediator: DataControllerMediator
    val syncDependencies: SyncDependencies
    val locationUtilProvider: LocationUtilProvider
    val intentHandlerMediator: IntentHandlerMediator
    val notificationMediator: NotificationUtilMediatorProvider
    val offlineCacheController: OfflineCacheController
    val routerHolder: RouterHolder
    val mediatorProvider: MediatorProvider
    val stateProvider: StateProvider
    val androidResMediator: AndroidResMediator
    val uiUtilMediator: UiUtilProvider
    val baseUrlsProvider: BaseUrlsProvider
}
