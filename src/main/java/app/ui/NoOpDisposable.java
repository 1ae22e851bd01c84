package app.ui;

import Y.M_2;

/**
 * dispose does nothing, for effects that hold nothing to release.
 */
public final class NoOpDisposable implements M_2 {
    @Override
    public final void dispose() {}
}
