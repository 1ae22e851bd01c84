package app.settings.training

import com.jalrilia.compose.screens.settings.screens.trainings.TrainingSettingsViewModel
import com.jalrilia.metric.UnitModeRunning

internal class UnitModeSelector(
    private val viewModel: TrainingSettingsViewModel,
) : (Int) -> Unit {
    /**
     * Throws if index is outside summaries. Entries are compared by value, so an earlier entry
     * equal to the last one also selects KMH.
     */
    override fun invoke(index: Int) {
        val data = viewModel.parametersState.value.data
        val summaries = viewModel.summaries

        // Picking the same entry as the last one in the list selects KMH, anything else TPK.
        viewModel.setData(
            data.copy(
                runningMeasurementUnit = if (summaries[index] == summaries.last()) {
                    UnitModeRunning.KMH
                } else {
                    UnitModeRunning.TPK
                },
            ),
        )
    }
}
