/*
 * Action that sets showThankYouDialog to true; nothing here resets it.
 */
package app.browse.ui

import androidx.compose.runtime.MutableState

class SetOtherFlagTrue(private val showThankYouDialog: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        showThankYouDialog.value = true
    }
}
