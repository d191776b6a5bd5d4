package app.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import crashlytics.bridge.Logger;

import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.analytics.CrashlyticsOriginAnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.analytics.BreadcrumbAnalyticsEventReceiver;
import com.google.firebase.crashlytics.internal.analytics.UnavailableAnalyticsEventLogger;
import com.google.firebase.crashlytics.internal.analytics.BlockingAnalyticsEventLogger;

import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.DisabledBreadcrumbSource;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AnalyticsBridge {
   /**
    * Asked for the connector once, from the constructor; the rest of the bridge only reacts to its
    * availability callback.
    */
   private final Deferred<AnalyticsConnector> analyticsProvider;
   /**
    * Volatile because onAnalyticsAvailable replaces it, while logEvent reads it without taking the
    * lock.
    */
   private volatile AnalyticsEventLogger eventLogger;
   /**
    * Replaced under the lock by a BreadcrumbAnalyticsEventReceiver once the connector listener is
    * registered.
    */
   private volatile BreadcrumbSource eventListener;
   /**
    * Guarded by this; holds handlers that arrived while eventListener was still a
    * DisabledBreadcrumbSource.
    */
   private final List<BreadcrumbHandler> pendingListeners;

   public AnalyticsBridge(Deferred<AnalyticsConnector> analyticsProvider) {
      this(analyticsProvider, new DisabledBreadcrumbSource(), new UnavailableAnalyticsEventLogger());
   }

   public AnalyticsBridge(Deferred<AnalyticsConnector> analyticsProvider, BreadcrumbSource deferredListenerRegistrar, AnalyticsEventLogger analyticsEventLogger) {
      this.analyticsProvider = analyticsProvider;
      this.eventListener = deferredListenerRegistrar;
      this.pendingListeners = new ArrayList<>();
      this.eventLogger = analyticsEventLogger;
      // The availability handler reads every field, so it is registered only after all fields are
      // set.
      this.registerWhenAvailable();
   }

   private void registerWhenAvailable() {
      this.analyticsProvider.whenAvailable(new Deferred.DeferredHandler<AnalyticsConnector>() {
         @Override
         public void handle(Provider<AnalyticsConnector> value) {
            AnalyticsBridge.this.onAnalyticsAvailable(value);
         }
      });
   }

   private void logEvent(String event, Bundle params) {
      this.eventLogger.logEvent(event, params);
   }

   /**
    * The check and the registration share the lock with the switch in onAnalyticsAvailable. A
    * handler is therefore either queued before the switch and replayed, or registered on the live
    * receiver after it, and never lost between the two.
    */
   private void addListener(BreadcrumbHandler listener) {
      synchronized(this) {
         // Listeners added before analytics is available are replayed later
         if (this.eventListener instanceof DisabledBreadcrumbSource) {
            this.pendingListeners.add(listener);
         }

         // The handler goes to the current source in both cases; a queued handler is registered a
         // second time, on the new receiver, during the switch.
         this.eventListener.registerBreadcrumbHandler(listener);
      }
   }

   /**
    * Builds the live logger and the message listener, and switches fields only if
    * registerAnalyticsListener returns a handle; a null handle leaves everything unchanged.
    */
   private void onAnalyticsAvailable(Provider<AnalyticsConnector> value) {
      Logger.getInstance().debug("AnalyticsConnector now available.");
      AnalyticsConnector connector = value.get();
      CrashlyticsOriginAnalyticsEventLogger firebaseEventLogger = new CrashlyticsOriginAnalyticsEventLogger(connector);
      AnalyticsMessageListener messageListener = new AnalyticsMessageListener();
      if (registerAnalyticsListener(connector, messageListener) != null) {
         Logger.getInstance().debug("Registered Firebase Analytics listener.");
         BreadcrumbAnalyticsEventReceiver deferredEventListener = new BreadcrumbAnalyticsEventReceiver();
         // The 500 ms setting is passed to BlockingAnalyticsEventLogger as is.
         BlockingAnalyticsEventLogger timedEventLogger = new BlockingAnalyticsEventLogger(firebaseEventLogger, 500, TimeUnit.MILLISECONDS);

         // Replay and field switch happen inside one lock so that no addListener call can run
         // between them.
         synchronized(this) {
            for(BreadcrumbHandler listener : this.pendingListeners) {
               deferredEventListener.registerBreadcrumbHandler(listener);
            }

            // Routes events whose "_o" param is "clx" to timedEventLogger and all other events to
            // the breadcrumb receiver.
            messageListener.setDefaultListener(deferredEventListener);
            messageListener.setClxListener(timedEventLogger);
            this.eventListener = deferredEventListener;
            this.eventLogger = timedEventLogger;
         }
      } else {
         Logger.getInstance().warn("Could not register Firebase Analytics listener; a listener is already registered.");
      }

   }

   /**
    * Tries the "clx" origin first and falls back to "crash"; returns null only when both
    * registrations return null, which the caller treats as failure.
    */
   private static AnalyticsConnector.AnalyticsConnectorHandle registerAnalyticsListener(AnalyticsConnector connector, AnalyticsMessageListener messageListener) {
      AnalyticsConnector.AnalyticsConnectorHandle subscriberHandle = connector.registerAnalyticsConnectorListener("clx", messageListener);
      if (subscriberHandle == null) {
         Logger.getInstance().debug("Could not register AnalyticsConnectorListener with Crashlytics origin.");
         subscriberHandle = connector.registerAnalyticsConnectorListener("crash", messageListener);
         if (subscriberHandle != null) {
            Logger.getInstance().warn("A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.");
         }
      }

      return subscriberHandle;
   }

   /**
    * Each call returns a new wrapper that reads eventLogger on every log, so it follows the switch
    * made in onAnalyticsAvailable.
    */
   public AnalyticsEventLogger getEventLogger() {
      return new AnalyticsEventLogger() {
         @Override
         public void logEvent(String name, Bundle params) {
            AnalyticsBridge.this.logEvent(name, params);
         }
      };
   }

   /**
    * Registration through this wrapper goes through addListener, so handlers added before the
    * connector arrives are queued and replayed.
    */
   public BreadcrumbSource getListener() {
      return new BreadcrumbSource() {
         @Override
         public void registerBreadcrumbHandler(BreadcrumbHandler listener) {
            AnalyticsBridge.this.addListener(listener);
         }
      };
   }
}
