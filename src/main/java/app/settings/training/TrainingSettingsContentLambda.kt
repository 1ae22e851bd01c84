/*
 * Wraps MaxSlopeSlider with the given view model and parameters in a no-argument composable
 * lambda, for slots expecting plain composable content.
 */
package app.settings.training

import androidx.compose.runtime.Composable
import com.jalrilia.api.helper.model.me.TrainingParametersModel
import com.jalrilia.compose.screens.settings.screens.trainings.TrainingSettingsViewModel

internal fun TrainingSettingsContentLambda(
    viewModel : TrainingSettingsViewModel,
    parameters : TrainingParametersModel
) : @Composable () -> Unit = {
    MaxSlopeSlider(
        viewModel,
        parameters
    )
}
