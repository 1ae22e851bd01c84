/*
 * Lays out the training settings screen as titled sections of switches, unit selectors and a
 * resistance checkbox. Each control writes through the view model's setDisplay, setAudio, setData
 * or setTraining. Every toggle copies the current sub-model with one field changed, so the view
 * model always receives a whole object. The selectors decide what is selected by comparing against
 * the first or last entry of their option list. A one-time effect snapshots the parameters into
 * initialParameters.
 */
package app.settings.training

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jalrilia.api.helper.model.me.ParametersModel
import com.jalrilia.compose.screens.settings.screens.trainings.TrainingSettingsViewModel
import com.jalrilia.metric.UnitModeCycling
import com.jalrilia.metric.UnitModeRunning
import com.jalrilia.metric.UnitType
import fe.Feature
import dashboard.MainDataDashboard
import app.settings3.SectionTitle
import app.selectors.MetricLabelSelector
import app.selectors.MetricSelector
import app.ui.CheckBoxLayout
import app.ui.SwitchItem

@Composable
fun ColumnScope.TrainingSettingsContent(
    viewModel: TrainingSettingsViewModel,
    context: Context,
    parameters: State<ParametersModel>,
    initialParameters: MutableState<ParametersModel>
) {
    SectionTitle(2132019246)
    // The preview-video switch is composed only when PREVIEW_VIDEO is enabled for the view model's
    // account; otherwise the stored value stays as it is.
    if (Feature.PREVIEW_VIDEO.isEnabled(viewModel.account, null)) {
        SwitchItem(
            title = 2132019242,
            checked = parameters.value.display.disablePreviewVideo,
            onCheckedChange = { checked ->
                viewModel.setDisplay(parameters.value.display.copy(disablePreviewVideo = checked))
            }
        )
    }
    // The switch shows the inverse of displayTalteRix, so turning it on stores displayTalteRix
    // false, which SaveSettingsCoroutine then writes as hide_talterix true.
    SwitchItem(
        title = 2132019650,
        subtitle = 2132019651,
        checked = !parameters.value.display.displayTalteRix,
        onCheckedChange = { checked ->
            viewModel.setDisplay(parameters.value.display.copy(displayTalteRix = !checked))
        }
    )
    SwitchItem(
        title = 2132019267,
        subtitle = 2132019268,
        checked = parameters.value.display.hideOtherPerformance,
        onCheckedChange = { checked ->
            viewModel.setDisplay(parameters.value.display.copy(hideOtherPerformance = checked))
        }
    )
    SwitchItem(
        title = 2132019251,
        subtitle = 2132019252,
        checked = parameters.value.display.showAnimationResistance,
        onCheckedChange = { checked ->
            viewModel.setDisplay(parameters.value.display.copy(showAnimationResistance = checked))
        }
    )
    SwitchItem(
        title = 2132018228,
        subtitle = 2132019277,
        checked = parameters.value.display.immersiveModeByDefault,
        onCheckedChange = { checked ->
            viewModel.setDisplay(parameters.value.display.copy(immersiveModeByDefault = checked))
        }
    )
    SectionTitle(2132019367)
    SwitchItem(
        title = 2132019287,
        subtitle = 2132019288,
        checked = parameters.value.audio.muteVideos,
        onCheckedChange = { checked ->
            viewModel.setAudio(parameters.value.audio.copy(muteVideos = checked))
        }
    )
    SwitchItem(
        title = 2132019285,
        subtitle = 2132019286,
        checked = parameters.value.audio.muteCoachingVideos,
        onCheckedChange = { checked ->
            viewModel.setAudio(parameters.value.audio.copy(muteCoachingVideos = checked))
        }
    )
    SwitchItem(
        title = 2132019243,
        subtitle = 2132019244,
        checked = parameters.value.audio.disableResistanceSound,
        onCheckedChange = { checked ->
            viewModel.setAudio(parameters.value.audio.copy(disableResistanceSound = checked))
        }
    )
    SectionTitle(2132017649)
    // The first option of each range stands for watts / metric / km/h, the last one for the other choice
    val mainMetricRange = viewModel.titleResIds
    // Unlike the switches, these selectors read viewModel.parametersState directly and not the
    // parameters argument. WATTS selects the first entry and any other value selects the last.
    // onSelect reverses this by comparing the picked entry with the first one. For example, index
    // 0 gives WATTS, and any index whose entry differs from the first gives SPEED.
    MetricSelector(
        title = 2132019635,
        subtitle = 2132019636,
        selected = if (viewModel.parametersState.value.data.mainDataDashboard == MainDataDashboard.WATTS) mainMetricRange.first() else mainMetricRange.last(),
        options = viewModel.titleResIds,
        onSelect = { index ->
            val model = viewModel.parametersState.value.data
            val range = viewModel.titleResIds
            viewModel.setData(
                model.copy(mainDataDashboard = if (range[index] == range.first()) MainDataDashboard.WATTS else MainDataDashboard.SPEED)
            )
        }
    )
    val unitRange = viewModel.subtitleResIds
    // Uses the same first-or-last rule with METRIC as the first entry of subtitleResIds; the
    // change itself goes through UnitTypeSelectAction.
    MetricSelector(
        title = 2132019321,
        selected = if (viewModel.parametersState.value.data.unitType == UnitType.METRIC) unitRange.first() else unitRange.last(),
        options = viewModel.subtitleResIds,
        onSelect = UnitTypeSelectAction(viewModel)
    )
    val cyclingUnits = TrainingSettingsViewModel.getFormatIds()
    // KMH is the first format id here and any other cycling unit selects the last;
    // UnitModeSelectAction applies the change.
    MetricSelector(
        title = 2132019558,
        selected = if (viewModel.parametersState.value.data.cyclingMeasurementUnit == UnitModeCycling.KMH) cyclingUnits.first() else cyclingUnits.last(),
        options = TrainingSettingsViewModel.getFormatIds(),
        onSelect = UnitModeSelectAction(viewModel)
    )
    // getSummaries(context) is called twice, once for the selection and once for the options, so
    // the match assumes both calls return equal lists with KMH first.
    val runningUnits = TrainingSettingsViewModel.getSummaries(context)
    MetricLabelSelector(
        title = 2132019560,
        selected = if (viewModel.parametersState.value.data.runningMeasurementUnit == UnitModeRunning.KMH) runningUnits.first() else runningUnits.last(),
        options = TrainingSettingsViewModel.getSummaries(context),
        onSelect = UnitModeSelector(viewModel)
    )
    SectionTitle(2132019563)
    // Checked means resistance change is on, so checking the box stores disableResistance false.
    CheckBoxLayout(
        title = 2132017705,
        subtitle = 2132017706,
        checked = !parameters.value.training.disableResistance,
        onCheckedChange = { checked ->
            viewModel.setTraining(parameters.value.training.copy(disableResistance = !checked))
        }
    )
    // The resistance settings are shown only while resistance change is not enabled (disableResistance is true).
    AnimatedVisibility(visible = parameters.value.training.disableResistance) {
        AnimatedSettingsContent(viewModel, parameters)
    }
    // The effect is keyed on Unit, so it runs once when this content enters composition. It copies
    // the parameters at that moment into initialParameters, and later recompositions do not
    // overwrite them.
    LaunchedEffect(Unit) {
        initialParameters.value = parameters.value
    }
    // The trailing 100 dp spacer leaves empty room below the last setting in the column.
    Spacer(Modifier.height(100.dp))
}
