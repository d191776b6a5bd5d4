/*
 * Injects into a BaseActivity; InjectableActivity gets its implementation from its component
 * manager.
 */
package in.lansavik.android.base.common;

public interface ActivityInjector {
  void injectActivity(BaseActivity context);
}
