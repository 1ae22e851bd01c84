package app.contentdetail

import android.view.KeyEvent
import y0.c_2

class EnterKeyHandler(
    private val onEnter: (Boolean?) -> Unit
) : (c_2) -> Boolean {

    override fun invoke(event: c_2): Boolean {
        val keyEvent = event.a
        if (keyEvent.keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            onEnter(null)
        }
        // Returning false leaves every key event unconsumed, even after onEnter(null) has run.
        return false
    }
}
