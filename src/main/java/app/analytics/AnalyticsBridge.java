package app.analytics;

import android.os.Bundle;

import connector.AnalyticsConnector;

import crashlytics.bridge.Logger;

import events.AnalyticsEventLogger;
import events.ConnectorEventLogger;
import events.DeferredEventListener;
import events.NoOpEventLogger;
import events.TimedEventLogger;

import listeners.AnalyticsListener;
import listeners.DeferredListenerRegistrar;
import listeners.ListenerRegistrar;

import deferred.DeferredProvider;
import deferred.DeferredValue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Sends logging and listener registration to the constructor's placeholders until the
 * AnalyticsConnector is available. After that, both go to connector-backed objects.
 */
public class AnalyticsBridge {
   private final DeferredProvider<AnalyticsConnector> analyticsProvider;
   /**
    * Both fields are volatile because onAnalyticsAvailable replaces them from the provider
    * callback while logEvent reads eventLogger without locking.
    */
   private volatile AnalyticsEventLogger eventLogger;
   private volatile ListenerRegistrar eventListener;
   /**
    * This copy is what moves early listeners into the new registrar. Guarded by this.
    */
   private final List<AnalyticsListener> pendingListeners;

   public AnalyticsBridge(DeferredProvider<AnalyticsConnector> analyticsProvider) {
      this(analyticsProvider, new DeferredListenerRegistrar(), new NoOpEventLogger());
   }

   public AnalyticsBridge(DeferredProvider<AnalyticsConnector> analyticsProvider, ListenerRegistrar deferredListenerRegistrar, AnalyticsEventLogger analyticsEventLogger) {
      this.analyticsProvider = analyticsProvider;
      this.eventListener = deferredListenerRegistrar;
      this.pendingListeners = new ArrayList<>();
      this.eventLogger = analyticsEventLogger;
      // Called last so every field is set before onAnalyticsAvailable can run.
      this.registerWhenAvailable();
   }

   private void registerWhenAvailable() {
      this.analyticsProvider.whenAvailable(new DeferredValue.Listener<AnalyticsConnector>() {
         @Override
         public void handle(DeferredValue<AnalyticsConnector> value) {
            AnalyticsBridge.this.onAnalyticsAvailable(value);
         }
      });
   }

   private void logEvent(String event, Bundle params) {
      this.eventLogger.logEvent(event, params);
   }

   private void addListener(AnalyticsListener listener) {
      synchronized(this) {
         // Listeners added before analytics is available are replayed later
         if (this.eventListener instanceof DeferredListenerRegistrar) {
            this.pendingListeners.add(listener);
         }

         this.eventListener.addListener(listener);
      }
   }

   private void onAnalyticsAvailable(DeferredValue<AnalyticsConnector> value) {
      Logger.getInstance().debug("AnalyticsConnector now available.");
      AnalyticsConnector connector = value.get();
      ConnectorEventLogger firebaseEventLogger = new ConnectorEventLogger(connector);
      AnalyticsMessageListener messageListener = new AnalyticsMessageListener();
      // If neither origin registers, the placeholders passed to the constructor stay in use.
      if (registerAnalyticsListener(connector, messageListener) != null) {
         Logger.getInstance().debug("Registered Firebase Analytics listener.");
         DeferredEventListener deferredEventListener = new DeferredEventListener();
         // The 500 ms setting is passed to TimedEventLogger as is.
         TimedEventLogger timedEventLogger = new TimedEventLogger(firebaseEventLogger, 500, TimeUnit.MILLISECONDS);

         // Copy and swap under one lock, so addListener cannot add a listener between the copy and
         // the swap and have it missed by the new registrar.
         synchronized(this) {
            for(AnalyticsListener listener : this.pendingListeners) {
               deferredEventListener.addListener(listener);
            }

            // Events with origin "clx" go to timedEventLogger; all others go to the collected
            // listeners.
            messageListener.setDefaultListener(deferredEventListener);
            messageListener.setClxListener(timedEventLogger);
            this.eventListener = deferredEventListener;
            this.eventLogger = timedEventLogger;
         }
      } else {
         Logger.getInstance().warn("Could not register Firebase Analytics listener; a listener is already registered.");
      }

   }

   private static AnalyticsConnector.Handle registerAnalyticsListener(AnalyticsConnector connector, AnalyticsMessageListener messageListener) {
      // Tries the "clx" origin first, then "crash". Null from both means the registration is
      // already held.
      AnalyticsConnector.Handle subscriberHandle = connector.registerListener("clx", messageListener);
      if (subscriberHandle == null) {
         Logger.getInstance().debug("Could not register AnalyticsConnectorListener with Crashlytics origin.");
         subscriberHandle = connector.registerListener("crash", messageListener);
         if (subscriberHandle != null) {
            Logger.getInstance().warn("A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.");
         }
      }

      return subscriberHandle;
   }

   /**
    * The wrapper calls through the bridge on every event, so holders pick up the logger swapped in
    * later.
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
    * Same as getEventLogger: calls go through the bridge and reach whichever registrar is current.
    */
   public ListenerRegistrar getListener() {
      return new ListenerRegistrar() {
         @Override
         public void addListener(AnalyticsListener listener) {
            AnalyticsBridge.this.addListener(listener);
         }
      };
   }
}
