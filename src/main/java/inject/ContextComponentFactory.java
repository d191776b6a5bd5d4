package inject;

/**
 * Marks a hand-written factory of an injected component; the factories expose their components
 * through static provide or create methods.
 */
public interface ContextComponentFactory<T> {
}
