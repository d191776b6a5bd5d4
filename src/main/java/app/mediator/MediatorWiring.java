/*
 * Static setters that each assign one collaborator to one public field of a MediatorImpl, so a
 * caller can wire the mediator piece by piece after creating it. Several setters take an app-level
 * type and store it in a field named for a different role, such as OfflineCacheManager into
 * databaseMediatorImpl. Each assignment compiles only because the argument type fits the field's
 * declared type. No setter checks for null or for a field already set, so a later call replaces
 * the earlier value and any field never set stays as MediatorImpl left it.
 */
package app.mediator;

import in.lansavik.android.base.mediator.MediatorImpl;
import in.lansavik.android.base.mediator.android.AndroidResMediatorImpl;
import in.lansavik.android.base.mediator.android.IntentHandlerMediatorImpl;
import in.lansavik.android.base.mediator.location.LocationMediatorImpl;
import in.lansavik.android.base.mediator.preferences.ConfigurationsMediatorImpl;
import in.lansavik.android.base.mediator.preferences.DataControllerMediatorImpl;
import in.lansavik.android.base.mediator.tracking.TrackingManagerMediatorImpl;
import in.lansavik.android.base.mediator.util.DateUtilMediatorImpl;
import in.lansavik.android.base.mediator.util.FreshChatUtilMediatorImpl;
import in.lansavik.android.base.mediator.util.LocationUtilMediatorImpl;
import in.lansavik.android.base.mediator.util.NetworkUtilMediatorImpl;
import in.lansavik.android.base.mediator.util.UtilMediatorImpl;
import in.lansavik.android.base.mediator.util.ui.UiUtilMediatorImpl;

import app.analytics3.ApiResponseTracker;
import app.detect.activitytypes.SyncDependenciesImpl;
import app.mediator2.MediatorHolder;
import app.geofence.GeofenceMediatorProvider;
import app.instrumentation.MediatorProviderImpl;
import app.notifications.NotificationUtilProvider;
import app.offlinecache.OfflineCacheManager;
import app.sync.state.SyncSession;
import app.di2.LoginFlowControlHolder;
import baseurl.BaseUrlProvider;
import baseurl.I18nResetter;
import pending.PendingItemMediatorImpl;

public final class MediatorWiring {


  /**
   * The API response tracker fills the analytics event manager slot, so code that reads that field
   * gets this tracker.
   */
  public static void setApiResponseTracker(MediatorImpl base, ApiResponseTracker apiResponseTracker) {
    base.analyticsEventManagerMediatorImpl = apiResponseTracker;
  }

  public static void setAndroidRes(MediatorImpl base, AndroidResMediatorImpl androidRes) {
    base.androidResMediatorImpl = androidRes;
  }

  /**
   * BaseUrlProvider becomes the object behind baseUrlsMediatorImpl.
   */
  public static void setBaseUrlProvider(MediatorImpl base, BaseUrlProvider baseUrlProvider) {
    base.baseUrlsMediatorImpl = baseUrlProvider;
  }

  public static void setConfigurations(MediatorImpl base, ConfigurationsMediatorImpl configurations) {
    base.configurationsMediatorImpl = configurations;
  }

  public static void setDataController(MediatorImpl base, DataControllerMediatorImpl dataController) {
    base.dataControllerMediatorImpl = dataController;
  }

  /**
   * The offline cache manager is what readers of databaseMediatorImpl receive.
   */
  public static void setOfflineCacheManager(MediatorImpl base,
      OfflineCacheManager offlineCacheManager) {
    base.databaseMediatorImpl = offlineCacheManager;
  }

  public static void setDateUtil(MediatorImpl base, DateUtilMediatorImpl dateUtil) {
    base.dateUtilMediatorImpl = dateUtil;
  }

  public static void setFreshChatUtil(MediatorImpl base, FreshChatUtilMediatorImpl freshChatUtil) {
    base.freshChatUtilMediatorImpl = freshChatUtil;
  }

  public static void setGeofenceMediatorProvider(MediatorImpl base,
      GeofenceMediatorProvider geofenceMediatorProvider) {
    base.geofenceMediatorImpl = geofenceMediatorProvider;
  }

  /**
   * The sync session fills the geofenceV2 slot, separate from the geofence slot set by
   * setGeofenceMediatorProvider.
   */
  public static void setSyncSession(MediatorImpl base, SyncSession syncSession) {
    base.geofenceV2MediatorImpl = syncSession;
  }

  /**
   * MediatorHolder is stored as the helper mediator.
   */
  public static void setMediatorHolder(MediatorImpl base, MediatorHolder mediatorHolder) {
    base.helperMediatorImpl = mediatorHolder;
  }

  /**
   * I18nResetter serves as the i18n util mediator.
   */
  public static void setI18nResetter(MediatorImpl base, I18nResetter i18nResetter) {
    base.i18nUtilMediatorImpl = i18nResetter;
  }

  /**
   * The parameter type is MediatorProviderImpl, but the target field is instrumentationMediatorImpl.
   */
  public static void setMediatorProviderImpl(MediatorImpl base,
      MediatorProviderImpl mediatorProviderImpl) {
    base.instrumentationMediatorImpl = mediatorProviderImpl;
  }

  public static void setIntentHandler(MediatorImpl base, IntentHandlerMediatorImpl intentHandler) {
    base.intentHandlerMediatorImpl = intentHandler;
  }

  public static void setLocationMediator(MediatorImpl base, LocationMediatorImpl locationMediator) {
    base.locationMediatorImpl = locationMediator;
  }

  public static void setLocationUtil(MediatorImpl base, LocationUtilMediatorImpl locationUtil) {
    base.locationUtilMediatorImpl = locationUtil;
  }

  /**
   * The login flow holder fills the login slot.
   */
  public static void setLoginFlowControlHolder(MediatorImpl base,
      LoginFlowControlHolder loginFlowControlHolder) {
    base.loginMediatorImpl = loginFlowControlHolder;
  }

  /**
   * The pending item mediator fills networkMediatorImpl. The network util is a separate field, set
   * by setNetworkUtil.
   */
  public static void setPendingItemMediator(MediatorImpl base,
      PendingItemMediatorImpl pendingItemMediator) {
    base.networkMediatorImpl = pendingItemMediator;
  }

  public static void setNetworkUtil(MediatorImpl base, NetworkUtilMediatorImpl networkUtil) {
    base.networkUtilMediatorImpl = networkUtil;
  }

  /**
   * The notification util provider fills notificationMediatorImpl.
   */
  public static void setNotificationUtilProvider(MediatorImpl base,
      NotificationUtilProvider notificationUtilProvider) {
    base.notificationMediatorImpl = notificationUtilProvider;
  }

  public static void setTrackingManager(MediatorImpl base, TrackingManagerMediatorImpl trackingManager) {
    base.trackingManagerMediatorImpl = trackingManager;
  }

  public static void setUiUtil(MediatorImpl base, UiUtilMediatorImpl uiUtil) {
    base.uiUtilMediatorImpl = uiUtil;
  }

  public static void setUtil(MediatorImpl base, UtilMediatorImpl util) {
    base.utilMediatorImpl = util;
  }

  /**
   * The target field is workManagerMediatorImpl.
   */
  public static void setSyncDependenciesImpl(MediatorImpl base,
      SyncDependenciesImpl syncDependenciesImpl) {
    base.workManagerMediatorImpl = syncDependenciesImpl;
  }
}
