/*
 * Injects a User360CommonTabFragment; the component behind getInner must implement it.
 */
package app.user360.inject;

import in.lansavik.android.base.user360.tabs.User360CommonTabFragment;

public interface User360CommonTabFragmentInjector {
  void injectFragment(User360CommonTabFragment fragment);
}
