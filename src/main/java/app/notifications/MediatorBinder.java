/*
 * Attaches a push-notification mediator to a provider by writing its field directly, replacing any
 * earlier one.
 */
package app.notifications;

import in.lansavik.android.base.mediator.pushnotification.NotificationUtilMediatorImpl;

public final class MediatorBinder
{
  public static void setMediator(NotificationUtilProvider provider,
                                 NotificationUtilMediatorImpl mediator)
  {
    provider.notificationUtilMediatorImpl = mediator;
  }
}
