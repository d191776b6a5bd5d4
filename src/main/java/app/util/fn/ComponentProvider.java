package app.util.fn;

/**
 * Marks a generated dependency component, so a holder chain can be unwrapped down to it.
 */
public interface ComponentProvider {
}
