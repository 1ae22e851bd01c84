/*
 * A DisposableEffectResult whose dispose() performs no cleanup work at all.
 */
package app.ui;

import androidx.compose.runtime.DisposableEffectResult;

public final class NoOpDisposable implements DisposableEffectResult {
    @Override
    public final void dispose() {}
}
