package api;

import io.reactivex.Observable;

/**
 * A Retrofit service call that has not been sent yet. It is sent when an {@link ApiRequest}
 * subscribes to it; the call adapter of calladapters.CallAdapterFactories makes these.
 */
public final class ApiCall<T> {

    private final Observable<T> source;

    public ApiCall(Observable<T> source) {
        this.source = source;
    }

    public Observable<T> toObservable() {
        return source;
    }
}
