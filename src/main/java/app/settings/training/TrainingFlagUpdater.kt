/*
 * Wraps disableResistance as a Boolean callback that sends the edited training section to the view
 * model.
 */
package app.settings.training

import androidx.compose.runtime.State
import com.jalrilia.api.helper.model.me.ParametersModel
import com.jalrilia.compose.screens.settings.screens.trainings.TrainingSettingsViewModel

internal class TrainingFlagUpdater(
    private val viewModel: TrainingSettingsViewModel,
    private val parametersState: State<ParametersModel>,
) : (Boolean) -> Unit {
    /**
     * Training is read per call, keeping other training fields current.
     */
    override fun invoke(value: Boolean) {
        viewModel.setTraining(
            parametersState.value.training.copy(
                disableResistance = value,
            ),
        )
    }
}
