/*
 * Turns a slider position into a half-step resistance value and stores it in the view model's
 * training parameters.
 */
package app.settings.training

import com.jalrilia.api.helper.model.me.TrainingParametersModel
import com.jalrilia.compose.screens.settings.screens.trainings.TrainingSettingsViewModel
import kotlin.math.roundToInt

class CadenceValueSetter(
    val state: TrainingSettingsViewModel,
    val training: TrainingParametersModel,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        // Example: 7.4 rounds to 7 and is stored as 3.5.
        val selected = value.roundToInt() * 0.5f
        val updated = training.copy(speedIncreaseResistance = selected)
        state.setTraining(updated)
    }
}
