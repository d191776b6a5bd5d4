/*
 * Contract for supplying dependencies to a User360DetailFragment instance.
 */
package app.user360.injection;

import in.lansavik.android.base.user360.main.User360DetailFragment;

public interface User360DetailInjector {
  void inject(User360DetailFragment target);
}
