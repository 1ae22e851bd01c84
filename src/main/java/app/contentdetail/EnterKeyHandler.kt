/*
 * Key handler that calls onEnter(null) when the D-pad center key is released.
 */
package app.contentdetail

import android.view.KeyEvent

class EnterKeyHandler(
    private val onEnter: (Boolean?) -> Unit
) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {

    override fun invoke(event: androidx.compose.ui.input.key.KeyEvent): Boolean {
        val keyEvent = event.nativeKeyEvent
        if (keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_CENTER && keyEvent.action == KeyEvent.ACTION_UP) {
            onEnter(null)
        }
        // Only the release fires, so one press gives one call, and returning false leaves every
        // event unconsumed for other handlers.
        return false
    }
}
