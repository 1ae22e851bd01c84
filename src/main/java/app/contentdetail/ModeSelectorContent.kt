package app.contentdetail

import com.jalrilia.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.core.ActivityType2

class ModeSelectorContent(
    private val visibleState: MutableState<Boolean>,
    private val mode: ActivityType2,
    private val onModeSelected: (ActivityType2) -> Unit
) {
    @Composable
    operator fun invoke() {
        ContentDialog(
            title = R.string.player_activity_selector_title,
            onDismiss = { visibleState.value = it }
        ) {
            // Forwards the choice before hiding the dialog, so onModeSelected runs while
            // visibleState is still true.
            TrainingTypeRow(
                mode = mode,
                onModeSelected = {
                    onModeSelected(it)
                    visibleState.value = false
                }
            )
        }
    }
}
