/*
 * Key handler that calls onBack when the left arrow key is pressed down.
 */
package app.ui

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.input.key.type

class KeyLeftHandler(
    val onBack: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEventWrapper: KeyEvent): Boolean = with(keyEventWrapper.nativeKeyEvent) {
        // Only key-down counts, so one press runs onBack once and not again on release.
        if (keyCode == Key.DirectionLeft.nativeKeyCode && keyEventWrapper.type == KeyEventType.KeyDown) {
            onBack()
            true
        } else {
            // Returning false leaves the event unconsumed.
            false
        }
    }
}
