/*
 * Hands out the ComponentProvider of GaugeSource stored in PerfProvidersModule; get delegates to
 * the static provideGaugeProvider, which callers can also use without an instance.
 */
package perf.providers;

import gauge.GaugeSource;
import provider.ComponentProvider;

public final class GaugeProviderFactory implements inject.ContextComponentFactory {
    private final PerfProvidersModule module;

    public GaugeProviderFactory(PerfProvidersModule module) {
        this.module = module;
    }

    public static GaugeProviderFactory create(PerfProvidersModule module) {
        return new GaugeProviderFactory(module);
    }

    public static ComponentProvider<GaugeSource> provideGaugeProvider(PerfProvidersModule module) {
        // The provider wrapper itself is returned, not a GaugeSource, and a null wrapper is
        // rejected.
        return validation.Preconditions.checkNotNullFromProvides(module.getGaugeProvider(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override public ComponentProvider<GaugeSource> get() {
        return provideGaugeProvider(module);
    }
}
