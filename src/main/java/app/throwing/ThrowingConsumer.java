/*
 * Consumer usable where RxJava expects a Consumer; accept may throw checked exceptions.
 */
package app.throwing;

public interface ThrowingConsumer<T> extends io.reactivex.functions.Consumer<T> {
    void accept(T t) throws Exception;
}
