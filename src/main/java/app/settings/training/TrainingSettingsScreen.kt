/*
 * Builds the training settings screen: a layout with a save action, and content chosen by the view
 * model's load status. The screen collects parameters, status and send state from the view model.
 * It keeps a snapshot of the parameters from first composition and tells the save button whether
 * the current parameters differ from it. Each slider keeps its drag position in remembered local
 * float state and passes values to the model through its selection callback. A LaunchedEffect
 * keyed on the model value resets that position. SettingsSliderItem supplies the shared header,
 * value text and slider.
 */
package app.settings.training

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import com.jalrilia.errorView
import com.jalrilia.loadingView
import com.jalrilia.successView
import com.jalrilia.api.helper.model.me.TrainingParametersModel
import com.jalrilia.compose.screens.settings.screens.trainings.TrainingSettingsViewModel
import app.ui.SaveButton
import app.ui.SettingsItemHeader
import app.ui.SettingsSlider
import app.menu.SettingsScreenLayout
import app.settings3.SendingStateEffect
import navigation.NavigationController
import kotlin.math.roundToInt

@Composable
fun SettingsSliderItem(
    titleRes: Int,
    iconRes: Int? = null,
    stringValue: String,
    value: Float,
    range: ClosedFloatingPointRange<Float>,
    onValueUpdated: (Float) -> Unit,
    onValueSelected: (Float) -> Unit
) {
    // The header takes all remaining width, so the value text sits at the row's end; the slider is
    // placed below the row.
    Row(verticalAlignment = Alignment.CenterVertically) {
        SettingsItemHeader(
            modifier = Modifier.weight(1f),
            titleRes = titleRes,
            iconRes = iconRes
        )
        Text(
            text = stringValue,
            modifier = Modifier,
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            textAlign = TextAlign.End,
            style = MaterialTheme.typography.bodyMedium
        )
    }
    SettingsSlider(
        range = range,
        value = value,
        onValueUpdated = onValueUpdated,
        onValueSelected = onValueSelected
    )
}

@Composable
fun TrainingSettingsScreen(
    navigator: NavigationController,
    model: TrainingSettingsViewModel = hiltViewModel()
) {
    // Resolved here because stringResource only works during composition, while the retry callable
    // runs outside it.
    val errorMessage = stringResource(2132017329)
    val parameters = model.parameters.collectAsState()
    val status = model.status.collectAsState()
    val context = LocalContext.current
    val loadState = model.state.collectAsState()
    // Parameters as they were when the screen was opened, used to detect unsaved changes
    val initialParameters = remember { mutableStateOf(parameters.value) }
    SendingStateEffect(model, loadState.value, navigator)
    SettingsScreenLayout(
        actions = {
            SaveButton(
                loadState.value,
                parameters.value != initialParameters.value,
                ErrorLoadRetry(model, errorMessage)
            )
        },
        titleRes = 2132019557,
        onBack = { navigator.navigateUp() }
    ) {
        // Kept so TrainingSettingsContent runs on the layout's content scope from inside the nested
        // lambdas.
        val columnScope = this
        status.value.loadingView {
            CircularProgressIndicator()
        }
        status.value.successView {
            // The snapshot is passed on with the live parameters, so the content can compare or
            // reset against the opening values.
            columnScope.TrainingSettingsContent(model, context, parameters, initialParameters)
        }
        status.value.errorView {
            ErrorContent(model, navigator)
        }
    }
}

@Composable
fun MaxSlopeSlider(
    model: TrainingSettingsViewModel,
    training: TrainingParametersModel
) {
    // Seeded once from the model; later model changes reach it only through the LaunchedEffect
    // below.
    val sliderState = remember { mutableFloatStateOf(training.maxSlopeInDiscovery.toFloat()) }
    // A position that rounds below 1 shows a text resource instead of a percentage; for example,
    // 0.4 rounds to 0.
    val text = if (sliderState.floatValue.roundToInt() < 1f) {
        stringResource(2132019290)
    } else {
        "${sliderState.floatValue.roundToInt()} %"
    }
    // Dragging only moves the local state; on selection the value is rounded and copied into the
    // training parameters.
    SettingsSliderItem(
        2132019282,
        2132019283,
        text,
        sliderState.floatValue,
        model.levelRange.x..model.levelRange.y,
        { value -> sliderState.floatValue = value },
        { value -> model.setTraining(training.copy(maxSlopeInDiscovery = value.roundToInt())) }
    )
    // Keyed on the stored slope, so a changed model value overwrites the local position. Rounding
    // on selection makes the slider snap to a whole number once the model updates.
    LaunchedEffect(training.maxSlopeInDiscovery.toFloat()) {
        sliderState.floatValue = training.maxSlopeInDiscovery.toFloat()
    }
}

@Composable
fun ScaledSlider(
    model: TrainingSettingsViewModel,
    training: TrainingParametersModel
) {
    // The starting position comes from getSliderMax rather than from the training parameters.
    val sliderState = remember { mutableFloatStateOf(model.getSliderMax()) }
    // The slider moves in steps of 0.5
    val text = if (sliderState.floatValue.roundToInt() * 0.5f == 15f) {
        // Shown when the position rounds to 30, since 30 × 0.5 = 15.
        stringResource(2132018114)
    } else {
        // %1s prints the float's string form; a position of 6.8 rounds to 7 and displays 3.5.
        String.format(
            "%1s %% %2s",
            sliderState.floatValue.roundToInt() * 0.5f,
            stringResource(2132019301)
        )
    }
    // SliderValueSetter is remembered, while a new CadenceValueSetter is built on every
    // recomposition, so it copies the current training.
    SettingsSliderItem(
        2132019313,
        2132019314,
        text,
        sliderState.floatValue,
        model.speedRange.x..model.speedRange.y,
        remember { SliderValueSetter(sliderState) },
        CadenceValueSetter(model, training)
    )
    // Keyed on the slider value (getSliderMax) so a new model value overwrites the local slider position.
    LaunchedEffect(model.getSliderMax(), ScaledValueLoader(model, sliderState))
}
