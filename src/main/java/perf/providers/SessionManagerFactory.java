/*
 * Hands Firebase Performance's SessionManager singleton to the injection framework; both get and
 * the static provideSessionManager go through the module.
 */
package perf.providers;

import com.google.firebase.perf.session.SessionManager;

public final class SessionManagerFactory implements inject.ContextComponentFactory {
    private final PerfProvidersModule module;

    public SessionManagerFactory(PerfProvidersModule module) {
        this.module = module;
    }

    public static SessionManagerFactory create(PerfProvidersModule module) {
        return new SessionManagerFactory(module);
    }

    public static SessionManager provideSessionManager(PerfProvidersModule module) {
        // A null result from SessionManager.getInstance becomes a failure carrying the provides
        // message.
        return validation.Preconditions.checkNotNullFromProvides(module.getSessionManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override public SessionManager get() {
        return provideSessionManager(module);
    }
}
