package app.settings.training

import com.jalrilia.compose.screens.settings.screens.trainings.TrainingSettingsViewModel
import com.jalrilia.metric.UnitModeRunning

internal class UnitModeSelector(
    private val viewModel: TrainingSettingsViewModel,
) : (Int) -> Unit {
    /**
     * Throws if index is outside summaries. Entries are compared by value, so a later entry equal
     * to the first one also selects KMH.
     */
    override fun invoke(index: Int) {
        val data = viewModel.parametersState.value.data
        val summaries = viewModel.summaries

        // Picking the first entry (the speed unit, as the screen lists them) selects KMH, anything
        // else TPK.
        viewModel.setData(
            data.copy(
                runningMeasurementUnit = if (summaries[index] == summaries.first()) {
                    UnitModeRunning.KMH
                } else {
                    UnitModeRunning.TPK
                },
            ),
        )
    }
}
