/*
 * Sets a shared Compose boolean to false when an Android dialog is dismissed, so composables
 * reading it recompose.
 */
package app.corporate.settings

import android.content.DialogInterface
import androidx.compose.runtime.MutableState

class DisclaimerDismissListener(private val disclaimerState: MutableState<Boolean>) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        disclaimerState.value = false
    }
}
