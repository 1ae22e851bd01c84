/*
 * Shows a titled dialog of TrainingMode choices around the current mode. A pick is passed to
 * onModeSelected first, and only after that is visibleState cleared to close the dialog.
 */
package app.contentdetail

import com.jalrilia.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.core.TrainingMode

class ModeSelectorContent(
    private val visibleState: MutableState<Boolean>,
    private val mode: TrainingMode,
    private val onModeSelected: (TrainingMode) -> Unit
) {
    @Composable
    operator fun invoke() {
        // Dismiss requests write into the same visibleState flag that a selection clears.
        ContentDialog(
            title = R.string.player_activity_selector_title,
            showDialog = { visibleState.value = it }
        ) {
            TrainingTypeRow(
                trainingType = mode,
                onModeSelected = {
                    onModeSelected(it)
                    visibleState.value = false
                }
            )
        }
    }
}
