/*
 * Lays out the heart-rate zone editor inside the caller's column: a mode selector, a label shown
 * only in HR_RESERVE mode, zone labels beside the value rows, and then the save and reset buttons.
 * The layout reads from the uiState and saveState snapshots and writes back only through viewModel
 * calls, so the view model owns all state. Save progress returns through saveState. That value
 * sets whether Save is enabled and feeds the success and error branches at the end.
 */
package app.heartrate

import app.R
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import android.content.Context
import com.jalrilia.compose.screens.settings.screens.profile.HeartRateSettingsViewModel
import com.jalrilia.UiState
import com.jalrilia.errorView
import com.jalrilia.successView
import app.ui.FocusAwareButton
import app.ui.OutlinedButton
import app.ui.theme.AppTheme
import app.ui.theme.ColorPalette
import app.onboarding2.ChoiceSelector
import navigation.NavigationController
import androidx.compose.ui.graphics.Color

@Composable
fun HeartRateZonesContent(
    toggleState: ColumnScope,
    uiState: State<HeartRateState>,
    context: Context,
    viewModel: HeartRateSettingsViewModel,
    saveState: State<UiState<Unit>>,
    navigator: NavigationController,
) {
    val state = uiState.value

    Spacer(modifier = Modifier.size(16.dp))

    // The choices come from HeartRateMode.entries, and ResourceStringMapper turns each one into a
    // label using context resources. ZoneItemSelector hands each new pick to the view model.
    ChoiceSelector(
        labelRes = R.string.heart_rate_choice_title,
        items = HeartRateMode.entries,
        selected = state.mode,
        onSelectedItemToString = ResourceStringMapper(context),
        onNewValueSelected = ZoneItemSelector(viewModel)
    )

    val showAlarm = state.mode == HeartRateMode.HR_RESERVE
    // This is called on toggleState because this AnimatedVisibility is the ColumnScope extension.
    // The label animates in only while the mode is HR_RESERVE.
    toggleState.AnimatedVisibility(visible = showAlarm) {
        AnimatedRemainingLabel(uiState, viewModel)
    }

    Row(modifier = Modifier.padding(top = 32.dp, bottom = 48.dp)) {
        // Zone labels, from the highest zone down to zone 1
        Column {
            // Counts down so that zone 5 is the top label, matching the top-down order of the
            // value rows on the right.
            for (i in 5 downTo 1) {
                val zoneLabel = "Zone $i"
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The right column holds six rows against five labels here. Only zone 5 gets
                    // the larger 36 dp top padding, which moves the whole label stack down; every
                    // other label uses 8 dp.
                    val top = if (i == 5) {
                        PaddingValues(top = 36.dp, bottom = 8.dp)
                    } else {
                        PaddingValues(top = 8.dp, bottom = 8.dp)
                    }

                    Text(
                        text = zoneLabel,
                        color = ColorPalette.swatch31,
                        modifier = Modifier.padding(top).padding(end = 32.dp)
                    )

                    VerticalDivider(
                        modifier = Modifier.width(2.dp).padding(top).height(60.dp),
                        color = ColorPalette.swatch31
                    )
                }
            }
        }

        Column(
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only this row has bpmEditable set. It uses a fixed 0..250 range instead of bounds
            // taken from neighbouring zones.
            BpmPercentRow(bpmEditable = true, state.zone6, 0..250, viewModel) {
            }
            // The top percent row is capped at 100, and its floor is zone 4's percent.
            BpmPercentRow(bpmEditable = false, state.zone5, state.zone4.percent..100, viewModel) {
                viewModel.setZone5(it)
            }
            // Each middle row's range runs from the zone below to the zone above. For example,
            // with zone3 at 60 and zone5 at 90, zone4 may pick 60..90, which keeps the zone
            // percents in order.
            BpmPercentRow(bpmEditable = false, state.zone4, state.zone3.percent..state.zone5.percent, viewModel) {
                viewModel.setZone4(it)
            }
            BpmPercentRow(bpmEditable = false, state.zone3, state.zone2.percent..state.zone4.percent, viewModel) {
                viewModel.setZone3(it)
            }
            BpmPercentRow(bpmEditable = false, state.zone2, state.zone1.percent..state.zone3.percent, viewModel) {
                viewModel.setZone2(it)
            }
            // The bottom row starts at 0, so zone 1 is bounded only by zone 2 above it.
            BpmPercentRow(bpmEditable = false, state.zone1, 0..state.zone2.percent, viewModel) {
                viewModel.setZone1(it)
            }
        }
    }


    // Only Idle enables Save. The button is therefore disabled while a save is Loading, after
    // Success, and during the one-second Error window until ShowErrorAction sets Idle again.
    val isEnabled = saveState.value == UiState.Idle
    FocusAwareButton(
        modifier = Modifier.fillMaxWidth(),
        icon = R.drawable.icon_check,
        label = R.string.save,
        enabled = isEnabled,
        color = AppTheme.extendedColors.accent,
        onClick = {
            viewModel.save()
        }
    )


    // Reset always stays enabled and leaves restoring the defaults to the view model.
    OutlinedButton(
        modifier = Modifier.fillMaxWidth(),
        label = stringResource(id = R.string.reset),
        onClick = {
            viewModel.resetToDefaults()
        },
        color = ColorPalette.swatch32,
        borderColor = Color.Transparent
    )

    // The successView branch reports a finished save back to the view model.
    saveState.value.successView {
        viewModel.onSaveSuccess()
    }

    // The errorView branch shows HeartRateErrorContent, which sends the failure message.
    saveState.value.errorView {
        HeartRateErrorContent(viewModel, navigator)
    }
}
