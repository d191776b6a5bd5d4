/*
 * Holds the four dependencies given at construction and serves them, together with three Firebase
 * Performance singletons, to the factory classes in this package through package-private getters.
 * The stored values are returned as given. ConfigResolver, RemoteConfigManager and SessionManager
 * are looked up with getInstance on each call, so they never depend on constructor input.
 */
package perf.providers;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

import gauge.GaugeSource;
import provider.ComponentProvider;
import resolver.ConfigResolverApi;
import settings.AppSettings;

public class PerfProvidersModule {

    private final AppSettings appSettings;
    private final ConfigResolverApi configResolver;
    private final ComponentProvider<RemoteConfigComponent> remoteConfigProvider;
    private final ComponentProvider<GaugeSource> gaugeProvider;

    /**
     * No argument is checked here; a null one fails only later, when its factory's provide method
     * runs.
     */
    public PerfProvidersModule(AppSettings appSettings, ConfigResolverApi configResolver,
                               ComponentProvider<RemoteConfigComponent> remoteConfigProvider,
                               ComponentProvider<GaugeSource> gaugeProvider) {
        this.appSettings = appSettings;
        this.configResolver = configResolver;
        this.remoteConfigProvider = remoteConfigProvider;
        this.gaugeProvider = gaugeProvider;
    }

    ConfigResolver getPerfConfig() {
        return ConfigResolver.getInstance();
    }

    AppSettings getAppSettings() {
        return appSettings;
    }

    ConfigResolverApi getConfigResolver() {
        return configResolver;
    }

    ComponentProvider<RemoteConfigComponent> getRemoteConfigProvider() {
        return remoteConfigProvider;
    }

    RemoteConfigManager getRemoteConfigManager() {
        return RemoteConfigManager.getInstance();
    }

    SessionManager getSessionManager() {
        return SessionManager.getInstance();
    }

    ComponentProvider<GaugeSource> getGaugeProvider() {
        return gaugeProvider;
    }
}
