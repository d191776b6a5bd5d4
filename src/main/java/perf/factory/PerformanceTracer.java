package perf.factory;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

/**
 * Times named spans of app start and screen work. Each static call returns a new trace that is
 * already running; the caller stops it.
 */
public class PerformanceTracer {
    private final FirebaseApp firebaseApp;
    private final Provider<RemoteConfigComponent> remoteConfigProvider;
    private final FirebaseInstallationsApi installationsApi;
    private final Provider<AnalyticsConnector> analyticsConnector;
    private final RemoteConfigManager remoteConfigManager;
    private final ConfigResolver configResolver;
    private final SessionManager sessionManager;

    public PerformanceTracer(
            FirebaseApp firebaseApp,
            Provider<RemoteConfigComponent> remoteConfigProvider,
            FirebaseInstallationsApi installationsApi,
            Provider<AnalyticsConnector> analyticsConnector,
            RemoteConfigManager remoteConfigManager,
            ConfigResolver configResolver,
            SessionManager sessionManager) {
        this.firebaseApp = firebaseApp;
        this.remoteConfigProvider = remoteConfigProvider;
        this.installationsApi = installationsApi;
        this.analyticsConnector = analyticsConnector;
        this.remoteConfigManager = remoteConfigManager;
        this.configResolver = configResolver;
        this.sessionManager = sessionManager;
    }

    public static Trace startTrace(String name) {
        Trace trace = new Trace(name);
        trace.start();
        return trace;
    }

    public static Trace start(String name) {
        return startTrace(name);
    }

    public static Trace createTrace(String name) {
        return startTrace(name);
    }
}
