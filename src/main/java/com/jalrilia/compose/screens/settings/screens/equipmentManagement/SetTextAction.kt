/*
 * Callback that stores each text it receives into the given state, replacing the previous value.
 */
package com.jalrilia.compose.screens.settings.screens.equipmentManagement

import androidx.compose.runtime.MutableState

class SetTextAction(
    private val textState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        textState.value = text
    }

}
