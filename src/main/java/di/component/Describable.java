package di.component;

/**
 * Something that can describe itself in one line.
 */
public interface Describable {
    String describe();
}
