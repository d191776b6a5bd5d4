/*
 * Holds the fixed, fully qualified class name used as the action view-model's name.
 */
package app.lead.nav;

public final class ActionViewModelName {
  public static String getViewModelName() {
    return "in.lansavik.android.base.action.ActionViewModel";
  }
}
