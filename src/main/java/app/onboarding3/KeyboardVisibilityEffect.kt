/*
 * Builds the body of a DisposableEffect that tracks whether the on-screen keyboard is shown. Each
 * run registers a new KeyboardVisibilityListener, which updates keyboardState on every global
 * layout.
 */
package app.onboarding3

import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

internal class KeyboardVisibilityEffect(
    val observer: ViewTreeObserver,
    val keyboardState: MutableState<Boolean>,
    val view : View) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val listener = KeyboardVisibilityListener(keyboardState, view)
        observer.addOnGlobalLayoutListener(listener)
        // The result Compose keeps for disposal holds the same observer and listener registered
        // above.
        return LayoutListenerDisposable(observer, listener)
    }
}
