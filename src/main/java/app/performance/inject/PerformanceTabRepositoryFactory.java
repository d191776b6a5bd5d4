/*
 * Builds a PerformanceTabRepositoryImpl from a context through a static method, so no factory
 * instance is needed.
 */
package app.performance.inject;

import android.content.Context;

import inject.ContextComponentFactory;

import in.lansavik.android.base.performance.repository.PerformanceTabRepositoryImpl;

public final class PerformanceTabRepositoryFactory implements ContextComponentFactory {
  public static PerformanceTabRepositoryImpl create(final Context context) {
    return new PerformanceTabRepositoryImpl(context);
  }
}
