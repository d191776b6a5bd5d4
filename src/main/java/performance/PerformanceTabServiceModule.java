package performance;

import dagger.internal.Preconditions;
import in.lansavik.android.base.performance.repository.PerformanceTabApiService;
import inject.ContextComponentFactory;
import performance.tab.PerformanceTabServiceProvider;

public final class PerformanceTabServiceModule implements ContextComponentFactory {
  public static PerformanceTabApiService provideService(PerformanceTabServiceProvider module) {
    return Preconditions.checkNotNullFromProvides(module.getService());
  }
}
