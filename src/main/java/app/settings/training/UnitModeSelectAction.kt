/*
 * Maps a selected index to a cycling unit and stores updated parameter data in the view model.
 */
package app.settings.training

import com.jalrilia.compose.screens.settings.screens.trainings.TrainingSettingsViewModel
import com.jalrilia.metric.UnitModeCycling

class UnitModeSelectAction(
    val model: TrainingSettingsViewModel
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // An entry equal to the first format id gives KMH, others WATTS; a bad index throws.
        val newData = model.parametersState.value.data.copy(
            cyclingMeasurementUnit = if (TrainingSettingsViewModel.getFormatIds()[index] == TrainingSettingsViewModel.getFormatIds().first()) UnitModeCycling.KMH else UnitModeCycling.WATTS
        )
        model.setData(newData)
    }
}
