/*
 * Single-argument boolean test whose implementations may throw checked exceptions.
 */
package app.throwing;

public interface ThrowingPredicate<T> {
    boolean test(T t) throws Exception;
}
