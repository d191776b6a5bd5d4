package app.instrumentation;

import pu.a_2;

public final class ProviderFactory implements a_2 {
    /**
     * Returns a new instance on every call; nothing is cached.
     */
    public static MediatorProviderImpl create() {
        return new MediatorProviderImpl();
    }
}
