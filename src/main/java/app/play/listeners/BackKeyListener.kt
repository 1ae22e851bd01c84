/*
 * Calls dismissSelf on the owner for the back key and returns false, so back is not consumed;
 * every other key returns true.
 */
package app.play.listeners

import android.view.KeyEvent
import android.view.View

class BackKeyListener(private val owner: PlaySettingsFragment) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            owner.dismissSelf()
            return false
        }
        return true
    }
}
