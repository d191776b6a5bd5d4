package perf.providers;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.config.a_2;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.c_2;

import gauge.GaugeSource;
import provider.ComponentProvider;
import resolver.ConfigResolverApi;
import settings.AppSettings;

/**
 * Hands the constructor arguments to the generated factories as given. The perf config,
 * RemoteConfigManager and SessionManager are not stored here; they are fetched anew on each call.
 */
public class PerfProvidersModule {

    private final AppSettings appSettings;
    private final ConfigResolverApi configResolver;
    private final ComponentProvider<c_2> remoteConfigProvider;
    private final ComponentProvider<GaugeSource> gaugeProvider;

    public PerfProvidersModule(AppSettings appSettings, ConfigResolverApi configResolver,
                               ComponentProvider<c_2> remoteConfigProvider,
                               ComponentProvider<GaugeSource> gaugeProvider) {
        this.appSettings = appSettings;
        this.configResolver = configResolver;
        this.remoteConfigProvider = remoteConfigProvider;
        this.gaugeProvider = gaugeProvider;
    }

    /**
     * Not held in a field; each call goes back to the static accessor.
     */
    a_2 getPerfConfig() {
        return a_2.g();
    }

    AppSettings getAppSettings() {
        return appSettings;
    }

    ConfigResolverApi getConfigResolver() {
        return configResolver;
    }

    ComponentProvider<c_2> getRemoteConfigProvider() {
        return remoteConfigProvider;
    }

    /**
     * Like getSessionManager, this resolves the shared instance at call time rather than taking it
     * through the constructor.
     */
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
