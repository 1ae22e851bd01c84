/*
 * Renders step one of the equipment onboarding as a flow of toggle switches, one per MachineType
 * slot. The invoke orders the slots by the view model's flavor and derives a key-to-Boolean state
 * for each slot from the shared selection lists and the registry map. It then hands that state to
 * ToggleSwitch, with ToggleSwitchCard as the visual. The MutableState fields are read during
 * composition, so changing them recomposes the row, and isCompact sets both the column count and
 * each card's width.
 */
package app.onboarding.equipment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import app.core.DeviceType2
import app.ui.theme.scaledSize
import app.sensor.MachineType
import app.onboarding3.ToggleSwitch
import com.jalrilia.compose.screens.onboarding.equipmentSteps.OnboardingEquipmentStepOneViewModel
import kotlin.Pair
import kotlin.Unit

class StepOneToggleList(
    private val focusState: MutableState<FocusRequester>,
    private val isCompact: MutableState<Boolean>,
    private val viewModel: OnboardingEquipmentStepOneViewModel,
    private val tvSelections: MutableState<List<Pair<String, Boolean>>>,
    private val selections: MutableState<List<Pair<String, Boolean>>>,
) {

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(
        registry: Map<String, Boolean>,
        registerToggle: (Pair<String, Boolean>) -> Unit,
        updateState: (Pair<String, Boolean>) -> Unit,
    ) {
        // Slots are recomputed on every composition. For the flavor tested here, HOME_TRAINER is
        // dropped and MobileMachineTypeOrder sorts the rest; every other flavor shows all
        // MachineType values sorted by MachineTypeOrder.
        val slots = if (viewModel.appConfig.flavorType == DeviceType2.TUNTURI_MOBILE) {
            MachineType.values().filter { it != MachineType.HOME_TRAINER }.sortedWith(MobileMachineTypeOrder())
        } else {
            MachineType.values().asList().sortedWith(MachineTypeOrder())
        }
        // The focus requester is read from focusState while composing, so replacing its value
        // reattaches focus to this row. Compact layout allows three items per row, otherwise two.
        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusState.value),
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterVertically),
            maxItemsInEachRow = if (isCompact.value) 3 else 2,
        ) {
            slots.forEach { item ->
                val state = if (viewModel.appConfig.flavorType == DeviceType2.JALRILIA_TV) {
                    // On JALRILIA_TV the first entry of tvSelections is forced on. On other devices
                    // the first entry of selections is. Any other item takes its registry value,
                    // or false when the key is absent.
                    if (tvSelections.value.isNotEmpty() && item.key == tvSelections.value.first().first) {
                        item.key to true
                    } else {
                        item.key to (registry[item.key] ?: false)
                    }
                } else if (selections.value.isNotEmpty() && item.key == selections.value.first().first) {
                    item.key to true
                } else {
                    item.key to (registry[item.key] ?: false)
                }
                // Compact cards get a fixed scaled width of 288; otherwise each card takes 48% of
                // the row, so two cards plus the 8dp gap fit. registerToggle reports the computed
                // state, while onToggle forwards whatever ToggleSwitch passes.
                ToggleSwitch(
                    modifier = if (isCompact.value) {
                        Modifier.width(scaledSize(288))
                    } else {
                        Modifier.fillMaxWidth(0.48f)
                    },
                    state = state,
                    registerToggle = { registerToggle(state) },
                    onToggle = { updateState(it) },
                    toggle = { m, s -> ToggleSwitchCard(isCompact, item)(m, s) },
                )
            }
        }
    }
}
