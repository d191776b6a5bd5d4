package app.notifications;

public final class ServiceFactory
  implements pu.a_2
{
  /**
   * Returns a new provider on every call; nothing is cached.
   */
  public static NotificationUtilProvider create()
  {
    return new NotificationUtilProvider();
  }
}
