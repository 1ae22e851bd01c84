/*
 * Removes a global-layout listener from the ViewTreeObserver it was added to when the Compose
 * effect that created it is disposed. The observer and listener are stored as a pair so that
 * dispose() detaches exactly that listener.
 */
package app.onboarding3;

import android.view.ViewTreeObserver;

import androidx.compose.runtime.DisposableEffectResult;

public final class LayoutListenerDisposable implements DisposableEffectResult {

    public final ViewTreeObserver observer;
    public final ViewTreeObserver.OnGlobalLayoutListener listener;

    public LayoutListenerDisposable(final ViewTreeObserver observer, final KeyboardVisibilityListener listener) {
        super();
        this.observer = observer;
        this.listener = listener;
    }

    @Override
    public void dispose() {
        this.observer.removeOnGlobalLayoutListener(this.listener);
    }
}
