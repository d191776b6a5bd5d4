package featureflags;

import mediator.Mediator;

/**
 * Gives the application-wide mediator.
 */
public interface FeatureFlagsInjector {
    Mediator mediator();
}
