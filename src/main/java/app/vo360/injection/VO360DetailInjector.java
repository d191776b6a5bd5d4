/*
 * Contract for supplying dependencies to a VO360DetailFragment instance.
 */
package app.vo360.injection;

import in.lansavik.android.base.vo360.ui.main.VO360DetailFragment;

public interface VO360DetailInjector {
  void inject(VO360DetailFragment target);
}
