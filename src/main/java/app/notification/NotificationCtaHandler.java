/*
 * Turns a tapped notification action button into an analytics payload and a tracked journey,
 * before the inherited code starts the target screen. A caller first hands over the notification
 * and the chosen button through setNotificationData. The base class later calls launch with the
 * built intent and a journey type, and launch reads those two fields. The property map starts from
 * NotificationUtil.buildInstrumentationProps and gains the button's text and code, plus an entity
 * id whose key depends on the journey type. When both a journey type and an intent exist, the
 * journey is pushed and the intent is flagged to end it when the opened screen is destroyed.
 */
package app.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.segment.analytics.Properties;

import in.lansavik.android.base.navigation.api.InstrumentationManager;
import in.lansavik.android.core.models.notification.ActionButtons;
import in.lansavik.android.core.models.notification.PushNotification;

import app.tracking.journey.JourneyManager;
import app.tracking.journey.SourceManager;
import deeplink.ActionButtonHandler;

public class NotificationCtaHandler extends ActionButtonHandler {

    /**
     * Both fields stay null until setNotificationData is called; launch still works then, because
     * buildInstrumentationProps returns an empty map for a null notification and the button block
     * is skipped.
     */
    private PushNotification notification;
    private ActionButtons actionButton;

    public void setNotificationData(PushNotification notification, ActionButtons selectedActionButton) {
        this.notification = notification;
        this.actionButton = selectedActionButton;
    }

    public NotificationCtaHandler(Context context) {
        super(context);
    }

    private Properties buildAnalyticsProperties(String journeyType) {
        Properties properties = NotificationUtil.buildInstrumentationProps(notification);
        if (actionButton != null) {
            properties.put(InstrumentationManager.SuggestionProperties.cta_name.toString(), actionButton.getText());
            properties.put(InstrumentationManager.SuggestionProperties.cta_task_name.toString(), actionButton.getCode());
            // The params code is recorded as an id only for the listed journey types. For example
            // "goal_details" stores it as goal_id, while an unlisted type adds no id key at all.
            if (actionButton.getParams() != null && !TextUtils.isEmpty(journeyType)) {
                switch (journeyType) {
                    case "vo_update":
                    case "update_meeting":
                    case "vo_view":
                    case "activity_add": {
                        properties.put(InstrumentationManager.VOListProperties.vo_id.toString(), actionButton.getParams().getCode());
                        break;
                    }
                    case "activity_update":
                    case "calendar_item": {
                        properties.put(InstrumentationManager.ActivityProperties.activity_id.toString(), actionButton.getParams().getCode());
                        break;
                    }
                    case "goal_details":
                    case "goal_user_list": {
                        properties.put(InstrumentationManager.GoalProperties.goal_id.toString(), actionButton.getParams().getCode());
                        break;
                    }
                }
            }
        }
        return properties;
    }

    private void trackJourney(String journeyType, Properties properties) {
        // The source is pushed with the same properties as the click event, and the destroy flags
        // set in launch let the opened screen end both the source and the journey.
        SourceManager.getInstance().pushSourceWithProperties("notification_cta", properties);
        Bundle bundle = new Bundle();
        bundle.putString("journey_type", journeyType);
        bundle.putString("journey_start", "notification_cta_click");
        JourneyManager.getInstance().startPlainJourney(bundle);
    }

    @Override
    protected void launch(Intent intent, String journeyType) {
        Properties properties = buildAnalyticsProperties(journeyType);
        // Without a journey type or an intent, no journey is started and no destroy flags are set,
        // but the click event is still tracked and startActivitySafely is still called.
        if (!TextUtils.isEmpty(journeyType) && intent != null) {
            trackJourney(journeyType, properties);
            intent.putExtra("end_source_on_destory", true);
            intent.putExtra("end_journey_on_destory", true);
            intent.putExtra("screen_rendered_event_on_destroy", true);
        }
        InstrumentationManager.trackEvent("Notification CTA Clicked", properties);
        super.startActivitySafely(intent);
    }
}
