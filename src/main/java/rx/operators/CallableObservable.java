package rx.operators;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.DeferredScalarDisposable;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

public final class CallableObservable<T> extends Observable<T> implements Callable<T> {

    public final Callable<? extends T> callable;

    public CallableObservable(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    public final T call() throws Exception {
        T t = callable.call();
        // The message says a null result is rejected before being returned.
        ObjectHelper.requireNonNull(t, "The callable returned a null value");
        return t;
    }

    @Override
    protected final void subscribeActual(Observer<? super T> observer) {
        DeferredScalarDisposable<T> deferred = new DeferredScalarDisposable<>(observer);
        observer.onSubscribe(deferred);
        // If the downstream disposed during onSubscribe, the callable is never run.
        if (deferred.isDisposed()) {
            return;
        }
        T value;
        try {
            value = callable.call();
            ObjectHelper.requireNonNull(value, "Callable returned null");
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            // Once disposed, a failure goes to the global error handler instead of onError.
            if (deferred.isDisposed()) {
                RxJavaPlugins.onError(t);
            } else {
                observer.onError(t);
            }
            return;
        }
        // Delivers the value and then onComplete, unless the downstream disposed in between.
        deferred.complete(value);
    }
}
