/*
 * Wraps disableResistanceSound as a Boolean callback that sends edited audio to the view model.
 */
package app.settings.training

import androidx.compose.runtime.State
import com.jalrilia.api.helper.model.me.ParametersModel
import com.jalrilia.compose.screens.settings.screens.trainings.TrainingSettingsViewModel

internal class AudioThirdFlagUpdater(
    private val viewModel: TrainingSettingsViewModel,
    private val parametersState: State<ParametersModel>,
) : (Boolean) -> Unit {
    /**
     * Reading audio per call means other audio fields stay as they are now.
     */
    override fun invoke(value: Boolean) {
        viewModel.setAudio(
            parametersState.value.audio.copy(
                disableResistanceSound = value,
            ),
        )
    }
}
