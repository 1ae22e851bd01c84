/*
 * Subscribes to the source from a task handed to the scheduler rather than on the calling thread.
 * e builds a SubscribeObserver, passes it to downstream.a before scheduling, and stores the handle
 * returned by scheduler.b in the observer itself through bh.b_2.a. When the task runs, it
 * subscribes the observer to the source. The observer forwards values, completion and errors
 * unchanged, and tracks two disposables: the upstream's, set in a, and the scheduled task's, held
 * in its own reference.
 */
package rx.operators;

import H1.i_2;

import java.util.concurrent.atomic.AtomicReference;

public final class SubscribeOnOperator<T> extends UpstreamOperator<T, T> {
    public final Xg.c_2 scheduler;

    public SubscribeOnOperator(i_2 source, Xg.c_2 scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public final void e(Xg.b_2<? super T> downstream) {
        SubscribeObserver<T> subscribeObserver = new SubscribeObserver<>(downstream);
        // The downstream receives the observer before anything is scheduled, so a dispose from it
        // reaches whichever handles are already stored.
        downstream.a(subscribeObserver);
        SubscribeTask task = new SubscribeTask(subscribeObserver);
        bh.b_2.a(subscribeObserver, scheduler.b(task));
    }

    /**
     * Declared non-static so run can read the enclosing operator's source field.
     */
    public final class SubscribeTask implements Runnable {
        public final SubscribeObserver<T> subscriber;

        public SubscribeTask(SubscribeObserver<T> subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public final void run() {
            source.d(this.subscriber);
        }
    }

    public static final class SubscribeObserver<T>
            extends AtomicReference<Zg.b_2>
            implements Xg.b_2<T>, Zg.b_2 {

        public final Xg.b_2<? super T> downstream;
        public final AtomicReference<Zg.b_2> upstream;

        public SubscribeObserver(Xg.b_2<? super T> downstream) {
            this.downstream = downstream;
            this.upstream = new AtomicReference<>();
        }

        @Override
        public final void a(Zg.b_2 d) {
            bh.b_2.a(this.upstream, d);
        }

        @Override
        public final void c(T value) {
            this.downstream.c(value);
        }

        /**
         * Each of the two references is swapped to the DISPOSED marker at most once, and its
         * earlier value is disposed if it is neither null nor the marker. The get check skips the
         * write when a reference is already disposed.
         */
        @Override
        public final void dispose() {
            AtomicReference<Zg.b_2> upstreamRef = this.upstream;
            Zg.b_2 current = upstreamRef.get();
            bh.b_2 disposedMarker = bh.b_2.DISPOSED;
            if (current != disposedMarker) {
                Zg.b_2 previous = upstreamRef.getAndSet(disposedMarker);
                if (previous != disposedMarker && previous != null) {
                    previous.dispose();
                }
            }
            if ((Zg.b_2) this.get() != disposedMarker) {
                Zg.b_2 previous = (Zg.b_2) this.getAndSet(disposedMarker);
                if (previous != disposedMarker && previous != null) {
                    previous.dispose();
                }
            }
        }

        @Override
        public final void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public final void onError(Throwable t) {
            this.downstream.onError(t);
        }
    }
}
