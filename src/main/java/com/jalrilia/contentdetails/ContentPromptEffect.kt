/*
 * Decides once whether to show the location prompt: it raises showPrompt and records the display
 * in the prompt tracker when the connection asks for a location warning and no equipment is
 * connected.
 */
package com.jalrilia.contentdetails

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.state.ApplicationState as ConnectionState
import app.equipment3.EquipmentConnectionState
import kotlinx.coroutines.CoroutineScope

internal class ContentPromptEffect(
    private val equipment: EquipmentConnectionState,
    private val model: ContentDetailsViewModel,
    private val connection: State<ConnectionState>,
    private val showPrompt: MutableState<Boolean>
) {
    suspend fun run(scope: CoroutineScope) {
        // Both conditions must hold, so a connected device suppresses the prompt even when the
        // warning flag is set.
        if (connection.value.shouldDisplayLocationWarning && equipment.isEquipmentConnected.not()) {
            showPrompt.value = true
            model.promptTracker.markShown()
        }
    }
}
