/*
 * Exposes a static factory that returns the coroutine dispatcher from DispatcherModule, throwing
 * when that module yields null.
 */
package app.dispatch;

import kotlinx.coroutines.CoroutineDispatcher;

import dagger.internal.Preconditions;

import inject.ContextComponentFactory;

public final class DispatcherProvider implements ContextComponentFactory {
    public static CoroutineDispatcher provideDispatcher() {
        return Preconditions.checkNotNullFromProvides(DispatcherModule.INSTANCE.dispatcher());
    }
}
