/*
 * Provides Firebase Performance's RemoteConfigManager singleton to injected code, obtained afresh
 * from the module on every get.
 */
package perf.providers;

import com.google.firebase.perf.config.RemoteConfigManager;

public final class RemoteConfigManagerFactory implements inject.ContextComponentFactory {
    private final PerfProvidersModule module;

    public RemoteConfigManagerFactory(PerfProvidersModule module) {
        this.module = module;
    }

    public static RemoteConfigManagerFactory create(PerfProvidersModule module) {
        return new RemoteConfigManagerFactory(module);
    }

    public static RemoteConfigManager provideRemoteConfigManager(PerfProvidersModule module) {
        // The module calls RemoteConfigManager.getInstance each time, and a null result fails
        // checkNotNullFromProvides.
        return validation.Preconditions.checkNotNullFromProvides(module.getRemoteConfigManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override public RemoteConfigManager get() {
        return provideRemoteConfigManager(module);
    }
}
