/*
 * Function usable where RxJava expects a Function; apply may throw checked exceptions.
 */
package app.throwing;

public interface ThrowingFunction<T, R> extends io.reactivex.functions.Function<T, R> {
    R apply(T t) throws Exception;
}
