/*
 * Slider callback that converts the float value to an integer slope via FloatConverter and stores
 * a copy of the captured parameters with that slope in the view model.
 */
package app.settings.training

import conversion.FloatConverter
import com.jalrilia.api.helper.model.me.TrainingParametersModel
import com.jalrilia.compose.screens.settings.screens.trainings.TrainingSettingsViewModel

class TrainingParamsUpdater(
    private val viewModel : TrainingSettingsViewModel,
    private val parameters: TrainingParametersModel
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        val slopeInPercent = FloatConverter.toInt(value.toDouble())
        val updatedParameters = parameters.copy(maxSlopeInDiscovery = slopeInPercent)
        viewModel.setTraining(updatedParameters)
    }
}
