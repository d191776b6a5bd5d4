/*
 * A Single operator that passes subscription and success through unchanged and, on error, first
 * hands the error to a consumer that may throw. subscribeActual wraps each downstream observer in
 * a DoOnErrorObserver subscribed to the source.
 */
package app.rx.single;

import io.reactivex.disposables.Disposable;

import io.reactivex.exceptions.Exceptions;

import app.throwing.ThrowingConsumer;

import io.reactivex.exceptions.CompositeException;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

public final class SingleDoOnError<T> extends Single<T> {
  final ThrowingConsumer<? super Throwable> onErrorConsumer;

  final SingleSource<T> source;

  public SingleDoOnError(SingleSource<T> source, ThrowingConsumer<? super Throwable> onErrorConsumer) {
    this.source = source;
    this.onErrorConsumer = onErrorConsumer;
  }

  @Override
  protected void subscribeActual(final SingleObserver<? super T> s) {
    source.subscribe(new DoOnErrorObserver(s));
  }

  final class DoOnErrorObserver implements SingleObserver<T> {

    private final SingleObserver<? super T> downstream;

    DoOnErrorObserver(SingleObserver<? super T> downstream) {
      this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Disposable d) {
      downstream.onSubscribe(d);
    }

    @Override
    public void onError(Throwable e) {

      try {
        // The consumer runs before downstream hears of the error.
        onErrorConsumer.accept(e);
      } catch (Throwable ex) {
        // A fatal throwable is rethrown here, and downstream then gets no onError. Any other one
        // joins the original, so downstream receives a CompositeException of both.
        Exceptions.throwIfFatal(ex);
        e = new CompositeException(e, ex);
      }

      downstream.onError(e);
    }

    @Override
    public void onSuccess(T value) {
      downstream.onSuccess(value);
    }
  }
}
