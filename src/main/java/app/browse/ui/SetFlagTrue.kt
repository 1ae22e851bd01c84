/*
 * Action that sets the given showPermissionAlert state to true, never false.
 */
package app.browse.ui

import androidx.compose.runtime.MutableState

class SetFlagTrue(private val showPermissionAlert: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        showPermissionAlert.value = true
    }
}
