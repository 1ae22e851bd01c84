package rx.operators;

import H1.i_2;

import java.util.concurrent.Callable;

public final class CallableObservable<T> extends i_2 implements Callable<T> {

    public final Callable<? extends T> callable;

    public CallableObservable(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    public final T call() throws Exception {
        T t = callable.call();
        // The message says a null result is rejected before being returned.
        ch.b_2.a(t, "The callable returned a null value");
        return t;
    }

    @Override
    public final void e(Xg.b_2<? super T> observer) {
        eh.b_2 deferred = new eh.b_2<>(observer);
        observer.a(deferred);
        // If deferred already holds 4 after observer.a, the callable is never run.
        if (deferred.get() == 4) {
            return;
        }
        T value;
        try {
            value = callable.call();
            ch.b_2.a(value, "Callable returned null");
        } catch (Throwable t) {
            ah.a_2.a(t);
            // Once deferred holds 4, a failure goes to jh.a_2.b instead of onError.
            if (deferred.get() == 4) {
                jh.a_2.b(t);
            } else {
                observer.onError(t);
            }
            return;
        }
        int v = deferred.get();
        // 54 is the bits 2, 4, 16 and 32. Any of them set skips delivery.
        if ((v & 54) != 0) {
            return;
        }
        Xg.b_2 downstream = deferred.a;
        // State 8 parks the value in b, moves to 16 and sends null through c. Any other state
        // moves to 2 and sends the value itself.
        if (v == 8) {
            deferred.b = value;
            deferred.lazySet(16);
            downstream.c(null);
        } else {
            deferred.lazySet(2);
            downstream.c(value);
        }
        // onComplete follows only if the downstream did not move deferred to 4 during c.
        if (deferred.get() != 4) {
            downstream.onComplete();
        }
    }
}
