package app.mapsearch;

/**
 * Disposable with nothing to release; calling dispose any number of times has no effect.
 */
public final class NoOpDisposable implements effect.Disposable {
    @Override
    public final void dispose() {
    }
}
