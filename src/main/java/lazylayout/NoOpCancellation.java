/*
 * Shared handle whose cancel does nothing; PrefetchRequester returns it when no factory is set.
 */
package lazylayout;

public final class NoOpCancellation implements PrefetchRequester.PrefetchHandle {
    public final static NoOpCancellation INSTANCE = new NoOpCancellation();

    @Override
    public final void cancel() {
    }
}
