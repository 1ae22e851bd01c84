/*
 * Forwards prefetch requests to an optional factory, falling back to the shared no-op handle when
 * none is set.
 */
package lazylayout;

public final class PrefetchRequester {
    public static interface PrefetchHandle {
        void cancel();
    }

    public static interface PrefetchHandleFactory {
        Prefetcher.PrefetchRequest request(int index, long constraints);
    }

    public PrefetchHandleFactory factory;

    public final PrefetchHandle requestPrefetch(int index, long constraints) {
        // Read once into a local so the null check and the call use the same factory.
        PrefetchHandleFactory factory = this.factory;
        return factory != null ? factory.request(index, constraints) : NoOpCancellation.INSTANCE;
    }
}
