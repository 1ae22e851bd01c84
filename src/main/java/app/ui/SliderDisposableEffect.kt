/*
 * Disposable-effect body that sets the status bar to transparent each time the effect runs. It
 * passes enabled as the controller's dark-icons flag. Disposal does nothing, so the color is not
 * restored when the effect leaves.
 */
package app.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.SystemUiController

internal class SliderDisposableEffect(val sliderController: SystemUiController, val enabled: Boolean) :
        (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = with(scope) {
        sliderController.setStatusBarColor(Color.Transparent, enabled)
        onDispose {}
    }
}
