/*
 * Supplies the AppSettings held by PerfProvidersModule to the injection framework; get and the
 * static provideAppSettings return the same object.
 */
package perf.providers;

import settings.AppSettings;

public final class AppSettingsFactory implements inject.ContextComponentFactory {
    private final PerfProvidersModule module;

    public AppSettingsFactory(PerfProvidersModule module) {
        this.module = module;
    }

    public static AppSettingsFactory create(PerfProvidersModule module) {
        return new AppSettingsFactory(module);
    }

    public static AppSettings provideAppSettings(PerfProvidersModule module) {
        // checkNotNullFromProvides fails with this message when the module holds a null
        // AppSettings.
        return validation.Preconditions.checkNotNullFromProvides(module.getAppSettings(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override public AppSettings get() {
        return provideAppSettings(module);
    }
}
