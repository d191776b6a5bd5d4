/*
 * Builds a PerformanceTracer from seven dependencies, each supplied by its own
 * ContextComponentFactory. The constructor and the static create only store those factories;
 * nothing is resolved until get. get asks every factory for its value in declaration order and
 * passes the results to newInstance. Each get call constructs a new PerformanceTracer; whether the
 * dependencies themselves are shared depends on the factories passed in.
 */
package perf.factory;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import inject.ContextComponentFactory;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.inject.Provider;

public final class PerfFactory implements ContextComponentFactory {
  /**
   * The seven factories are stored as given and read only in get.
   */
  private final ContextComponentFactory<FirebaseApp> firebaseAppProvider;
  private final ContextComponentFactory<Provider<com.google.firebase.remoteconfig.RemoteConfigComponent>>
      remoteConfigProvider;
  private final ContextComponentFactory<FirebaseInstallationsApi> installationsProvider;
  private final ContextComponentFactory<Provider<AnalyticsConnector>> analyticsProvider;
  private final ContextComponentFactory<RemoteConfigManager> remoteConfigManagerProvider;
  private final ContextComponentFactory<com.google.firebase.perf.config.ConfigResolver> perfConfigProvider;
  private final ContextComponentFactory<SessionManager> sessionManagerProvider;

  public PerfFactory(
      ContextComponentFactory<FirebaseApp> firebaseAppProvider,
      ContextComponentFactory<Provider<com.google.firebase.remoteconfig.RemoteConfigComponent>> remoteConfigProvider,
      ContextComponentFactory<FirebaseInstallationsApi> installationsProvider,
      ContextComponentFactory<Provider<AnalyticsConnector>> analyticsProvider,
      ContextComponentFactory<RemoteConfigManager> remoteConfigManagerProvider,
      ContextComponentFactory<com.google.firebase.perf.config.ConfigResolver> perfConfigProvider,
      ContextComponentFactory<SessionManager> sessionManagerProvider) {
    this.firebaseAppProvider = firebaseAppProvider;
    this.remoteConfigProvider = remoteConfigProvider;
    this.installationsProvider = installationsProvider;
    this.analyticsProvider = analyticsProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.perfConfigProvider = perfConfigProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  /**
   * Equivalent to calling the constructor with the same seven factories.
   */
  public static PerfFactory create(
      ContextComponentFactory<FirebaseApp> firebaseAppProvider,
      ContextComponentFactory<Provider<com.google.firebase.remoteconfig.RemoteConfigComponent>> remoteConfigProvider,
      ContextComponentFactory<FirebaseInstallationsApi> installationsProvider,
      ContextComponentFactory<Provider<AnalyticsConnector>> analyticsProvider,
      ContextComponentFactory<RemoteConfigManager> remoteConfigManagerProvider,
      ContextComponentFactory<com.google.firebase.perf.config.ConfigResolver> perfConfigProvider,
      ContextComponentFactory<SessionManager> sessionManagerProvider) {
    return new PerfFactory(
        firebaseAppProvider,
        remoteConfigProvider,
        installationsProvider,
        analyticsProvider,
        remoteConfigManagerProvider,
        perfConfigProvider,
        sessionManagerProvider);
  }

  /**
   * Builds a tracer directly from already resolved dependencies, without any factory; get is one
   * caller of it.
   */
  public static PerformanceTracer newInstance(
      FirebaseApp app,
      Provider<com.google.firebase.remoteconfig.RemoteConfigComponent> remoteConfigProvider,
      FirebaseInstallationsApi installationsApi,
      Provider<AnalyticsConnector> firebaseAnalyticsConnector,
      RemoteConfigManager remoteConfigManager,
      com.google.firebase.perf.config.ConfigResolver configResolver,
      SessionManager mySessionManager) {
    return new PerformanceTracer(
        app,
        remoteConfigProvider,
        installationsApi,
        firebaseAnalyticsConnector,
        remoteConfigManager,
        configResolver,
        mySessionManager);
  }

  /**
   * No caching: every call resolves all seven factories again and returns a new tracer, so
   * repeated calls give distinct tracer objects.
   */
  @Override
  public PerformanceTracer get() {
    // Arguments follow newInstance's parameter order. Firebase app, remote config provider,
    // installations, analytics, remote config manager, config resolver and session manager line up
    // one to one.
    return newInstance(
        firebaseAppProvider.get(),
        remoteConfigProvider.get(),
        installationsProvider.get(),
        analyticsProvider.get(),
        remoteConfigManagerProvider.get(),
        perfConfigProvider.get(),
        sessionManagerProvider.get());
  }
}
