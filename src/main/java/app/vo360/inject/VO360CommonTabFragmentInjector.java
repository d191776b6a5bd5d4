/*
 * Injects a VO360CommonTabFragment; the component behind getInner must implement it.
 */
package app.vo360.inject;

import in.lansavik.android.base.vo360.ui.tabs.VO360CommonTabFragment;

public interface VO360CommonTabFragmentInjector {
  void injectFragment(VO360CommonTabFragment fragment);
}
