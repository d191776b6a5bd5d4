/*
 * Sets the repository's performanceTabApiService field directly to the given service, with no null
 * check, so null is stored as is.
 */
package app.performance.inject;

import in.lansavik.android.base.performance.repository.PerformanceTabApiService;
import in.lansavik.android.base.performance.repository.PerformanceTabRepositoryImpl;

public final class PerformanceTabRepositoryInjector {
  public static void injectApiService(final PerformanceTabRepositoryImpl instance,
      final PerformanceTabApiService api_service_field) {
    instance.performanceTabApiService = api_service_field;
  }
}
