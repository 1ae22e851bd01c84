/*
 * Moves delivery of a source's signals onto a worker taken from the scheduler field. e subscribes
 * an ObserveOnSubscriber to the source, unless the scheduler is a j_2, in which case the
 * downstream subscribes directly with no queue or worker. The subscriber buffers values in a
 * queue, either its own or one adopted from the upstream. Each value, completion, error or dispose
 * bumps a shared counter, and only the caller that raises it from zero hands run to the worker. A
 * single drain therefore runs at a time, and it keeps looping until every counted signal has been
 * handled.
 */
package rx.operators;

import H1.i_2;

import hh.j_2;

import io.reactivex.exceptions.ProtocolViolationException;

public final class ObserveOnOperator<T> extends UpstreamOperator<T, T> {

    public final Xg.c_2 scheduler;
    public final boolean delayError;

    public final int bufferSize;

    /**
     * delayError is fixed to false here, so an error is delivered as soon as run sees it, and
     * values still queued are discarded.
     */
    public ObserveOnOperator(i_2 tObservable, Xg.c_2 scheduler, int size) {
        super(tObservable);
        this.scheduler = scheduler;
        this.delayError = false;
        this.bufferSize = size;
    }

    @Override
    public final void e(Xg.b_2<? super T> downstream) {
        Xg.c_2 scheduler = this.scheduler;
        // For a j_2 scheduler, no worker or queue is created and the downstream is attached to the
        // source as it is.
        if (scheduler instanceof j_2) {
            this.source.d(downstream);
        } else {
            i_2 tObservable = this.source;
            // Each subscription takes its own worker from scheduler.a().
            Xg.c_2.b_2 schedulerWorker = scheduler.a();
            boolean delayError = this.delayError;
            int size = this.bufferSize;
            ObserveOnSubscriber<T> observeOnSubscriber = new ObserveOnSubscriber<>(
                    downstream, schedulerWorker, delayError, size);
            tObservable.d(observeOnSubscriber);

        }
    }

    public static final class ObserveOnSubscriber<T> extends eh.a_2<T> implements Xg.b_2<T>, Runnable {

        public final Xg.c_2.b_2 worker;
        public final boolean delayError;
        public final int bufferSize;

        public final Xg.b_2<? super T> downstream;
        public dh.b_2<T> queue;
        public Zg.b_2 upstream;

        /**
         * sourceMode stays 0 unless the upstream disposable is a dh.a_2 whose b() returns 1 or 2.
         */
        public int sourceMode;
        /**
         * done and disposed are volatile because callers write them on one thread while run reads
         * them on the worker. error is assigned before done is set, so a reader that sees done as
         * true also sees the error.
         */
        public volatile boolean done;
        public Throwable error;
        public volatile boolean disposed;
        public boolean outputFused;

        public ObserveOnSubscriber(Xg.b_2<? super T> downstream, Xg.c_2.b_2 worker, boolean delayError, int bufferSize) {
            this.downstream = downstream;
            this.worker = worker;
            this.delayError = delayError;
            this.bufferSize = bufferSize;
        }

        @Override
        public final void a(Zg.b_2 d) {
            Zg.b_2 current = this.upstream;
            // A null or second disposable is passed to jh.a_2.b and not stored, and a second one
            // is disposed at once.
            if (d == null) {
                jh.a_2.b(new NullPointerException("next is null"));
            } else if (current != null) {
                d.dispose();
                jh.a_2.b(new ProtocolViolationException("Disposable already set!"));
            } else {
                this.upstream = d;
                if (d instanceof dh.a_2) {
                    dh.a_2 dd = (dh.a_2) d;
                    int m = dd.b();
                    // With result 1 the adopted queue is treated as finished from the start: done
                    // is set before the downstream receives this object, and a drain starts
                    // immediately. That drain ends with completion at the first poll that returns
                    // null.
                    if (m == 1) {
                        this.sourceMode = m;
                        queue = dd;
                        this.done = true;
                        downstream.a(this);
                        if (getAndIncrement() == 0) {
                            worker.c(this);
                        }
                        return;
                    }
                    // With result 2 the queue is adopted but no drain starts here. Later c calls
                    // skip the offer and only trigger a drain that polls this queue.
                    if (m == 2) {
                        this.sourceMode = m;
                        queue = dd;
                        downstream.a(this);
                        return;
                    }
                }

                // Any other upstream gets a fresh gh.a_2 queue built with bufferSize.
                this.queue = new gh.a_2<>(this.bufferSize);
                downstream.a(this);
            }
        }

        @Override
        public final int b() {
            // Returns 2 and sets outputFused. This makes run signal the downstream instead of
            // polling, while poll, isEmpty and clear expose the queue directly.
            outputFused = true;
            return 2;
        }

        @Override
        public final void c(T value) {
            // Values arriving after done are dropped.
            if (!done) {
                if (this.sourceMode != 2) {
                    queue.offer(value);
                }
                // Only the call that moves the counter from 0 hands run to the worker. Any other
                // call's increment makes the running drain loop once more.
                if (getAndIncrement() == 0) {
                    worker.c(this);
                }
            }
        }

        @Override
        public final void clear() {
            queue.clear();
        }

        public final boolean checkTerminated(boolean d, boolean empty, Xg.b_2<? super T> a) {
            // A disposed subscriber drops queued values and stops without sending a terminal
            // signal.
            if (disposed) {
                queue.clear();
                return true;
            }

            // Without delayError, an error ends the stream at once and the queue is cleared, while
            // completion waits until the queue is empty.
            if (d) {
                Throwable e = error;
                if (delayError) {
                    if (empty) {
                        disposed = true;
                        if (e != null) {
                            a.onError(e);
                        } else {
                            a.onComplete();
                        }
                        worker.dispose();
                        return true;
                    }
                } else if (e != null) {
                    disposed = true;
                    queue.clear();
                    a.onError(e);
                    worker.dispose();
                    return true;
                } else if (empty) {
                    disposed = true;
                    a.onComplete();
                    worker.dispose();
                    return true;
                }
            }

            return false;
        }

        @Override
        public final void dispose() {
            // disposed is set before the upstream and worker are disposed. The queue is cleared
            // here only if no drain was running; otherwise the running drain clears it when
            // checkTerminated sees disposed.
            if (!disposed) {
                disposed = true;
                upstream.dispose();
                worker.dispose();
                if (getAndIncrement() == 0) {
                    queue.clear();
                }
            }
        }

        @Override
        public final boolean isEmpty() {
            return queue.isEmpty();
        }

        @Override
        public final void onComplete() {
            if (!done) {
                done = true;
                if (getAndIncrement() == 0) {
                    worker.c(this);
                }
            }
        }

        @Override
        public final void onError(Throwable e) {
            // A second terminal signal goes to jh.a_2.b instead of the downstream.
            if (done) {
                jh.a_2.b(e);
                return;
            }
            error = e;
            done = true;
            if (getAndIncrement() == 0) {
                worker.c(this);
            }
        }

        @Override
        public final T poll() {
            return queue.poll();
        }

        @Override
        public final void run() {
            // In this branch run never polls. It sends c(null) to the downstream and then tests
            // the done value it read beforehand, so a completion that arrives during that call is
            // handled on the next pass.
            if (outputFused) {
                int missed = 1;
                do {
                    if (disposed) {
                        return;
                    }
                    boolean d = done;
                    Throwable e = error;
                    // An error is reported before any c(null) signal, because delayError is false.
                    if (!delayError && d && e != null) {
                        disposed = true;
                        downstream.onError(error);
                        worker.dispose();
                        return;
                    }
                    downstream.c(null);
                    if (d) {
                        disposed = true;
                        e = error;
                        if (e != null) {
                            downstream.onError(e);
                        } else {
                            downstream.onComplete();
                        }
                        worker.dispose();
                        return;
                    }
                    // Subtracting the handled count leaves the number of signals that arrived
                    // during this pass, and a non-zero result repeats the loop.
                    missed = addAndGet(-missed);
                } while (missed != 0);
                return;
            }

            dh.b_2<T> q = queue;
            Xg.b_2<? super T> a = downstream;
            int missed = 1;
            // For example, with three values queued and done true with no error, three polls
            // deliver values, the fourth poll returns null, and checkTerminated sends onComplete.
            while (!checkTerminated(done, q.isEmpty(), a)) {
                while (true) {
                    // done is read before poll, so an empty poll with d true means nothing more
                    // can arrive. Reading it after the poll could end the stream while a newly
                    // offered value is still queued.
                    boolean d = done;
                    Object v;
                    boolean empty;
                    try {
                        v = q.poll();
                        empty = v == null;
                    } catch (Throwable e) {
                        // A poll that throws ends the stream: the error goes to ah.a_2.a, then the
                        // upstream is disposed, the queue cleared and the error sent downstream.
                        ah.a_2.a(e);
                        disposed = true;
                        upstream.dispose();
                        q.clear();
                        a.onError(e);
                        worker.dispose();
                        return;
                    }
                    if (checkTerminated(d, empty, a)) {
                        return;
                    }
                    // For example, if two signals arrived during a pass, addAndGet(-1) returns 2.
                    // The outer loop then re-checks termination, and the next empty poll subtracts
                    // 2 to reach 0.
                    if (empty) {
                        missed = addAndGet(-missed);
                        if (missed == 0) {
                            return;
                        }
                        break;
                    }
                    a.c((T) v);
                }
            }
        }
    }
}
