/*
 * Contract for injecting a User360DetailActivity instance in one call.
 */
package in.lansavik.android.base.user360;

public interface User360DetailActivityInjector {
  void inject(User360DetailActivity activity);
}
