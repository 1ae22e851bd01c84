package app.contentdetail

import androidx.compose.runtime.Composable
import app.core.ActivityType2

/** Composable re-invoker for training type row with mode and callback. */
class ModeSelectorRecomposeLambda(
    private val mode: ActivityType2,
    private val onModeSelected: (ActivityType2) -> Unit
) {
    @Composable
    operator fun invoke() {
        // The callback is passed unwrapped, so selecting a mode here hides no dialog.
        TrainingTypeRow(mode, onModeSelected)
    }
}
