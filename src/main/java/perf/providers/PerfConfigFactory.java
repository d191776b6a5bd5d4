/*
 * Exposes Firebase Performance's ConfigResolver to the injection framework; the module fetches the
 * singleton on every call rather than storing it.
 */
package perf.providers;

import com.google.firebase.perf.config.ConfigResolver;

public final class PerfConfigFactory implements inject.ContextComponentFactory {
    private final PerfProvidersModule module;

    public PerfConfigFactory(PerfProvidersModule module) {
        this.module = module;
    }

    public static PerfConfigFactory create(PerfProvidersModule module) {
        return new PerfConfigFactory(module);
    }

    public static ConfigResolver providePerfConfig(PerfProvidersModule module) {
        // A null result from getInstance is rejected with the provides message.
        return validation.Preconditions.checkNotNullFromProvides(module.getPerfConfig(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override public ConfigResolver get() {
        return providePerfConfig(module);
    }
}
