/*
 * Receives analytics connector messages, extracts the event name and params, and forwards them to
 * one of two receivers chosen by the event's "_o" origin param. Both receivers are set after
 * construction, and events meant for a receiver that is still null are dropped.
 */
package app.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import crashlytics.bridge.Logger;

import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver;

import java.util.Locale;

class AnalyticsMessageListener implements AnalyticsConnector.AnalyticsConnectorListener {
   private AnalyticsEventReceiver defaultListener;
   private AnalyticsEventReceiver clxListener;

   /**
    * A null receiver means the event is silently dropped.
    */
   private static void dispatch(AnalyticsEventReceiver listener, String eventName, Bundle eventParams) {
      if (listener != null) {
         listener.onEvent(eventName, eventParams);
      }
   }

   /**
    * eventParams must be non-null; onMessageTriggered guarantees this by substituting an empty
    * Bundle.
    */
   private void dispatchEvent(String eventName, Bundle eventParams) {
      // Events logged with the "clx" origin go to the clx listener
      AnalyticsEventReceiver listener = "clx".equals(eventParams.getString("_o")) ? this.clxListener : this.defaultListener;
      dispatch(listener, eventName, eventParams);
   }

   @Override
   public void onMessageTriggered(int id, Bundle extras) {
      Logger.getInstance().verbose(String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", id, extras));
      // Messages without extras or without a "name" are ignored. Missing "params" become an empty
      // Bundle, which has no "_o" and so goes to the default receiver.
      if (extras != null) {
         String eventName = extras.getString("name");
         if (eventName != null) {
            Bundle eventParams = extras.getBundle("params");
            if (eventParams == null) {
               eventParams = new Bundle();
            }

            this.dispatchEvent(eventName, eventParams);
         }
      }
   }

   public void setDefaultListener(AnalyticsEventReceiver defaultListener) {
      this.defaultListener = defaultListener;
   }

   public void setClxListener(AnalyticsEventReceiver clxListener) {
      this.clxListener = clxListener;
   }
}
