/*
 * Gives injected code the ComponentProvider of RemoteConfigComponent that was passed into
 * PerfProvidersModule's constructor. The component itself is not fetched here; only the provider
 * wrapping it is returned.
 */
package perf.providers;

import com.google.firebase.remoteconfig.RemoteConfigComponent;

import provider.ComponentProvider;

public final class RemoteConfigProviderFactory implements inject.ContextComponentFactory {
    private final PerfProvidersModule module;

    public RemoteConfigProviderFactory(PerfProvidersModule module) {
        this.module = module;
    }

    public static RemoteConfigProviderFactory create(PerfProvidersModule module) {
        return new RemoteConfigProviderFactory(module);
    }

    public static ComponentProvider<RemoteConfigComponent> provideRemoteConfigProvider(PerfProvidersModule module) {
        // A module built with a null provider makes this call fail instead of returning null.
        return validation.Preconditions.checkNotNullFromProvides(module.getRemoteConfigProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override public ComponentProvider<RemoteConfigComponent> get() {
        return provideRemoteConfigProvider(module);
    }
}
