/*
 * Supplies the coroutine dispatcher from CoroutineModule.provideIODispatcher through a Factory
 * that has one shared instance. Both get() and the static provideIODispatcher call the module on
 * every request and reject a null result with Preconditions.checkNotNull.
 */
package in.lansavik.android.base.util.coroutines.module;

import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Factory;

public final class CoroutineModule_ProvideIODispatcherFactory implements Factory<CoroutineDispatcher> {
  public static CoroutineModule_ProvideIODispatcherFactory create() {
    return InstanceHolder.instance();
  }

  public static CoroutineDispatcher provideIODispatcher() {
    return Preconditions.checkNotNull(CoroutineModule.INSTANCE.provideIODispatcher());
  }

  @Override
  public CoroutineDispatcher get() {
    return provideIODispatcher();
  }

  /**
   * The JVM initializes this holder only on the first create() call, so the shared instance is
   * built lazily and only once.
   */
  private static final class InstanceHolder {
    private static final CoroutineModule_ProvideIODispatcherFactory INSTANCE =
        new CoroutineModule_ProvideIODispatcherFactory();

    static CoroutineModule_ProvideIODispatcherFactory instance() {
      return INSTANCE;
    }
  }
}
