/*
 * Lays out the scaled and max-slope sliders in one column, each given the training section of the
 * current parameters.
 */
package app.settings.training

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.jalrilia.api.helper.model.me.ParametersModel
import com.jalrilia.compose.screens.settings.screens.trainings.TrainingSettingsViewModel

@Composable
internal fun AnimatedVisibilityScope.AnimatedSettingsContent(
    viewModel: TrainingSettingsViewModel,
    parametersState: State<ParametersModel>,
) {
    Column {
        // Reading value during composition makes a new ParametersModel recompose both sliders with
        // fresh training values.
        ScaledSlider(viewModel, parametersState.value.training)
        MaxSlopeSlider(viewModel, parametersState.value.training)
    }
}
