/*
 * Builds a new notification util provider on each call; nothing is cached.
 */
package app.notifications;

public final class ServiceFactory
  implements inject.ContextComponentFactory
{
  public static NotificationUtilProvider create()
  {
    return new NotificationUtilProvider();
  }
}
