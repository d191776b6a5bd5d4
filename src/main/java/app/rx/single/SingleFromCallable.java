/*
 * A Single that runs the callable on the subscribing thread during subscribe and emits its result.
 */
package app.rx.single;

import java.util.concurrent.Callable;

import io.reactivex.disposables.Disposable;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.disposables.Disposables;

import io.reactivex.internal.functions.ObjectHelper;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

public final class SingleFromCallable<T> extends Single<T> {

  final Callable<? extends T> callable;

  public SingleFromCallable(Callable<? extends T> callable) {
    this.callable = callable;
  }

  @Override
  protected void subscribeActual(SingleObserver<? super T> observer) {
    Disposable d = Disposables.empty();
    observer.onSubscribe(d);

    // If the observer disposed inside onSubscribe, the callable never runs.
    if (d.isDisposed()) {
      return;
    }

    T value;
    try {
      // A null result becomes a NullPointerException error.
      value = ObjectHelper.requireNonNull(callable.call(), "The callable returned a null value");
    } catch (Throwable e) {
      Exceptions.throwIfFatal(e);
      if (!d.isDisposed()) {
        observer.onError(e);
      } else {
        // An error after disposal goes to the global RxJavaPlugins handler instead of the
        // observer.
        RxJavaPlugins.onError(e);
      }
      return;
    }

    // A success after disposal is dropped.
    if (!d.isDisposed()) {
      observer.onSuccess(value);
    }
  }
}
