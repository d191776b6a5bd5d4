/*
 * Factory whose create method builds a new MediatorProviderImpl on every call.
 */
package app.instrumentation;

import inject.ContextComponentFactory;

public final class ProviderFactory implements ContextComponentFactory {
    public static MediatorProviderImpl create() {
        return new MediatorProviderImpl();
    }
}
