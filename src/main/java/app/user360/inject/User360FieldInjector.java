/*
 * Sets the fragment's mController field directly to the given controller, with no null check.
 */
package app.user360.inject;

import in.lansavik.android.base.user360.tabs.User360CommonTabFragment;

import vo360.details.VoDetailTabController;

public final class User360FieldInjector {
  public static void setDependency(final User360CommonTabFragment instance,
      final VoDetailTabController dependency) {
    instance.mController = dependency;
  }
}
