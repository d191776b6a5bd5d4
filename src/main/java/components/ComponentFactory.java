package components;

/**
 * Creates a dependency component when asked.
 */
public interface ComponentFactory {
    Object get();
}
