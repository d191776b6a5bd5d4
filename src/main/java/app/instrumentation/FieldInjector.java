/*
 * Static setters that write a mediator into the matching field of a MediatorProviderImpl, one
 * setter for each of the four fields, with no checks on either argument.
 */
package app.instrumentation;

public final class FieldInjector {
    /**
     * Overwrites whatever that field held before, so if it is injected twice only the last
     * mediator stays.
     */
    public static void injectInstrumentationMediator(MediatorProviderImpl instance, InstrumentationMediatorImpl instrumentationMediator) {
        instance.instrumentationManagerMediatorImpl=instrumentationMediator;
    }

    public static void injectSessionMediator(MediatorProviderImpl instance, SessionMediatorImpl sessionMediator) {
        instance.instrumentationSessionManagerMediatorImpl=sessionMediator;
    }

    public static void injectSourceMediator(MediatorProviderImpl instance, SourceMediatorImpl sourceMediator) {
        instance.instrumentationSourceManagerMediatorImpl=sourceMediator;
    }

    public static void injectNavigationMediator(MediatorProviderImpl instance, NavigationMediatorImpl navigationMediator) {
        instance.navigationStateManagerMediatorImpl=navigationMediator;
    }
}
