/*
 * Callback that closes a dialog by writing false into its visibility state.
 */
package com.jalrilia.compose.screens.settings.screens.equipmentManagement

import androidx.compose.runtime.MutableState

class HideDialogAction(
    private val visibleState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        visibleState.value = false
    }

}
