/*
 * Wraps immersiveModeByDefault as a Boolean callback that sends edited display settings to the
 * view model.
 */
package app.settings.training

import androidx.compose.runtime.State
import com.jalrilia.api.helper.model.me.ParametersModel
import com.jalrilia.compose.screens.settings.screens.trainings.TrainingSettingsViewModel

internal class DisplayFourthFlagUpdater(
    private val viewModel: TrainingSettingsViewModel,
    private val parametersState: State<ParametersModel>,
) : (Boolean) -> Unit {
    /**
     * Display is read at each call, so the copy keeps every other display field current.
     */
    override fun invoke(value: Boolean) {
        viewModel.setDisplay(
            parametersState.value.display.copy(
                immersiveModeByDefault = value,
            ),
        )
    }
}
