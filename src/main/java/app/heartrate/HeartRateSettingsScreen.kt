/*
 * Builds the heart-rate settings screen from three view-model flows: heart-rate state, load state
 * and save state. While the save state is Idle or Error and loading has finished, the zone editor
 * is shown. The save state's loadingView block adds a spinner, and its successView block reports
 * success and navigates back. BpmPercentRow is a reusable row that pairs a bpm field with a
 * percent picker, and only one of the two takes input at a time.
 */
package app.heartrate

import app.R
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.jalrilia.Resource
import com.jalrilia.idleView
import com.jalrilia.loadingView
import com.jalrilia.successView
import com.jalrilia.api.helper.model.me.BpmPercent
import com.jalrilia.compose.screens.settings.screens.profile.HeartRateSettingsViewModel
import navigation.NavigationController
import kotlin.ranges.ClosedRange
import app.devicedata.ErrorMessages
import app.onboarding2.NumberPicker
import app.onboarding2.NumberTextField
import app.menu.SettingsScreenLayout

// Two fields side by side: the bpm value (editable only when bpmEditable) and its percentage.
@Composable
fun BpmPercentRow(
    bpmEditable: Boolean = false,
    currentValue: BpmPercent,
    range: ClosedRange<Int>,
    viewModel: HeartRateSettingsViewModel,
    onPercentChanged: (Int) -> Unit
) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The bpm field gets the 1..250 range only when it is editable; otherwise it gets a null
        // range and shows currentValue.bpm disabled. Edits go straight to updateBpm, not through
        // onPercentChanged.
        NumberTextField(
            modifier = Modifier.weight(1f).padding(start = 16.dp, top = 8.dp, bottom = 8.dp),
            label = stringResource(2132017424).uppercase(),
            range = if (bpmEditable) 1..250 else null,
            value = currentValue.bpm,
            enabled = bpmEditable,
            onValueChanged = { viewModel.updateBpm(it) }
        )
        // Its enabled flag is the inverse of bpmEditable, so exactly one of the two controls
        // accepts input. The picker is bounded by the caller's range.
        NumberPicker(
            modifier = Modifier.weight(1f).padding(top = 8.dp, bottom = 8.dp),
            labelRes = 2132019579,
            range = range,
            value = currentValue.percent,
            enabled = !bpmEditable,
            onValueChanged = { onPercentChanged(it) }
        )
    }
}

@Composable
fun HeartRateSettingsScreen(
    navigator: NavigationController,
    viewModel: HeartRateSettingsViewModel = hiltViewModel()
) {
    // heartRateState is collected without lifecycle awareness, unlike the two Resource flows
    // below, which stop collecting when the lifecycle drops below started.
    val state = viewModel.heartRateState.collectAsState()
    val listMode = viewModel.loadState.collectAsStateWithLifecycle()
    val listParams = viewModel.saveStateFlow.collectAsStateWithLifecycle()
    val context = LocalContext.current

    SettingsScreenLayout(
        titleRes = R.string.settings_profile_setup_hr,
        onBack = { navigator.navigateBack() }
    ) {
        // The zones stay shown while a failed save is reported, so their error content runs.
        if (listParams.value is Resource.Idle || listParams.value is Resource.Error) {
            // The zones (with the rest-bpm picker) stay hidden while loadState is Loading, even
            // when updateState has content.
            AnimatedVisibility(visible = listMode.value !is Resource.Loading) {
                // The layout scope is passed explicitly because inside AnimatedVisibility the
                // receiver "this" is the AnimatedVisibilityScope.
                HeartRateZonesContent(this@SettingsScreenLayout, state, context, viewModel, listParams, navigator)
            }
        }
        listParams.value.loadingView {
            CircularProgressIndicator()
        }
        listParams.value.successView {
            val successText = stringResource(R.string.settings_profile_hr_update_success)
            // Keyed on Unit, the effect runs once each time this branch enters composition, so the
            // message and the back navigation do not repeat on recomposition. The string is
            // resolved before the effect because stringResource cannot run inside the coroutine.
            LaunchedEffect(Unit) {
                viewModel.showMessage(ErrorMessages.success(successText))
                navigator.navigateBack()
            }
        }
    }
}
