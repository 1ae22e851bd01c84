/*
 * Sets a shared Compose boolean to false on any dialog button click, ignoring which button was
 * pressed.
 */
package app.corporate.settings

import android.content.DialogInterface
import androidx.compose.runtime.MutableState

class DisclaimerOkListener(private val disclaimerState: MutableState<Boolean>) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        disclaimerState.value = false
    }
}
