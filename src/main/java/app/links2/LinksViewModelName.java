package app.links2;

/**
 * Provider for fully qualified class name of LinksViewModel class.
 */
public final class LinksViewModelName {
  /**
   * Retrieves fully qualified class name of LinksViewModel class.
   */
  public static String getLinksViewModelClassName() {
     // Plain string literal, so moving or renaming that class leaves it stale.
     return "in.lansavik.android.base.links.viewmodel.LinksViewModel";
  }
}
