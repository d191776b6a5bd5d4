/*
 * Supplies the module's ConfigResolverApi through get. This is the app-side resolver, not
 * Firebase's ConfigResolver, which PerfConfigFactory serves.
 */
package perf.providers;

import resolver.ConfigResolverApi;

public final class ConfigResolverFactory implements inject.ContextComponentFactory {
    private final PerfProvidersModule module;

    public ConfigResolverFactory(PerfProvidersModule module) {
        this.module = module;
    }

    public static ConfigResolverFactory create(PerfProvidersModule module) {
        return new ConfigResolverFactory(module);
    }

    public static ConfigResolverApi provideConfigResolver(PerfProvidersModule module) {
        // A null resolver from the module is rejected by checkNotNullFromProvides instead of being
        // returned.
        return validation.Preconditions.checkNotNullFromProvides(module.getConfigResolver(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override public ConfigResolverApi get() {
        return provideConfigResolver(module);
    }
}
