package app.settings.training

import androidx.compose.runtime.MutableFloatState
import com.jalrilia.compose.screens.settings.screens.trainings.TrainingSettingsViewModel
import kotlinx.coroutines.CoroutineScope

class ScaledValueLoader(
    val viewModel: TrainingSettingsViewModel,
    val state: MutableFloatState,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is unused; this copies the model's slider value (getSliderMax) over any local slider position.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        state.floatValue = viewModel.getSliderMax()
    }
}
