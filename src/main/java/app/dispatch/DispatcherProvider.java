package app.dispatch;

import kotlinx.coroutines.CoroutineDispatcher;

import factories.DispatcherFactory;

import providers.ContextComponentFactory;

/**
 * Goes through the factory on each call and keeps no dispatcher of its own.
 */
public final class DispatcherProvider implements ContextComponentFactory {
    public static CoroutineDispatcher provideDispatcher() {
        return DispatcherFactory.create(DispatcherModule.INSTANCE.dispatcher());
    }
}
