package app.contentdetail

import androidx.compose.runtime.Composable
import app.core.TrainingMode

/** Composable re-invoker for training type row with mode and callback. */
class ModeSelectorRecomposeLambda(
    private val mode: TrainingMode,
    private val onModeSelected: (TrainingMode) -> Unit
) {
    @Composable
    operator fun invoke() {
        // The callback is passed unwrapped, so selecting a mode here hides no dialog.
        TrainingTypeRow(mode, onModeSelected)
    }
}
