/*
 * Generic supplier whose generatedComponent simply returns get(), so implementers only provide
 * get.
 */
package app.util.fn;

public interface ValueSupplier<T> extends dagger.hilt.internal.GeneratedComponentManager<T> {

    T get();

    @Override
    default T generatedComponent() {
        return get();
    }

}
