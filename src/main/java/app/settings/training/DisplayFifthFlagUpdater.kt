/*
 * Wraps disablePreviewVideo as a Boolean callback that sends edited display settings to the view
 * model.
 */
package app.settings.training

import androidx.compose.runtime.State
import com.jalrilia.api.helper.model.me.ParametersModel
import com.jalrilia.compose.screens.settings.screens.trainings.TrainingSettingsViewModel

internal class DisplayFifthFlagUpdater(
    private val viewModel: TrainingSettingsViewModel,
    private val parametersState: State<ParametersModel>,
) : (Boolean) -> Unit {
    /**
     * Display is read per call, so other display fields keep their present values.
     */
    override fun invoke(value: Boolean) {
        viewModel.setDisplay(
            parametersState.value.display.copy(
                disablePreviewVideo = value,
            ),
        )
    }
}
