/*
 * Lays out the equipment opt-in screen as a focusable flow row with up to three sections, in this
 * order: the interactive, classic and smart types of the current equipment model. A section
 * appears only when its list has entries. Each section is a spacer, a heading with a tooltip, and
 * an EquipmentList. All three lists share the same registry of selection pairs, the same
 * registerToggle and updateState callbacks, and the same enabled flag, so every section reports
 * toggles through one path.
 */
package app.onboarding.equipment

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.onboarding3.OnboardingComposables
import com.jalrilia.equipment.EquipmentModel

class EquipmentSectionsContent(
    val registryState: MutableState<FocusRequester>,
    val enabled: Boolean,
    val equipmentState: State<EquipmentModel?>
) {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    operator fun invoke(
        registry: Map<Int, Pair<Int, Boolean>>,
        registerToggle: (Int) -> Unit,
        updateState: (Pair<Int, Boolean>) -> Unit
    ) {
        // Keyed on Unit, so the reset runs once when this content enters composition and not on
        // later recompositions. Because it runs as a coroutine after composition, it can finish
        // after the first frame is drawn.
        LaunchedEffect(Unit) {
            ResetSessionStateAction(registryState).invoke()
        }
        // The requester is read from registryState during composition, so assigning a new
        // registryState.value recomposes the row with the new requester attached.
        FlowRow(
            modifier = Modifier.focusRequester(registryState.value)
        ) {
            // A null equipment model and an empty list both skip the whole section, so a heading
            // never shows without items under it.
            val interactives = equipmentState.value?.interactiveTypes
            if (!interactives.isNullOrEmpty()) {
                Spacer(modifier = Modifier.height(10.dp))
                OnboardingComposables.HeadingWithTooltip(
                    text = stringResource(com.jalrilia.training.mobile.phone.R.string.equip_interactive_opt_in),
                    tooltip = stringResource(com.jalrilia.training.mobile.phone.R.string.tooltip_fe_no_wasteof_sensor)
                )
                // remember keyed on updateState keeps one lambda instance across recompositions
                // until the caller passes a different updateState, so the list gets a stable
                // callback. The provider objects, by contrast, are built anew from registry and
                // registerToggle on every recomposition.
                EquipmentStepScreens.EquipmentList(
                    optInEnabled = enabled,
                    equipments = equipmentState.value!!.interactiveTypes,
                    selectedPairProvider = SelectionPairNotifier(registry, registerToggle),
                    onProtocolToggled = remember(updateState) {
                        { pair: Pair<Int, Boolean> ->
                            updateState(pair)
                        }
                    },
                    optInStateProvider = SelectionPairFactory(registry)
                )
            }

            val classics = equipmentState.value?.classicTypes
            if (!classics.isNullOrEmpty()) {
                Spacer(modifier = Modifier.height(10.dp))
                OnboardingComposables.HeadingWithTooltip(
                    text = stringResource(com.jalrilia.training.mobile.phone.R.string.equip_classic_opt_in),
                    tooltip = stringResource(2132017802)
                )
                EquipmentStepScreens.EquipmentList(
                    optInEnabled = enabled,
                    equipments = equipmentState.value!!.classicTypes,
                    selectedPairProvider = SelectionPairForwarder(registry, registerToggle),
                    onProtocolToggled = remember(updateState) {
                        { pair: Pair<Int, Boolean> -> updateState(pair) }
                    },
                    optInStateProvider = SelectionPairProvider(registry)
                )
            }

            // Smart types always come last, after the classic section, and follow the same
            // visibility rule as the two sections above.
            val smarts = equipmentState.value?.smartTypes
            if (!smarts.isNullOrEmpty()) {
                Spacer(modifier = Modifier.height(10.dp))
                OnboardingComposables.HeadingWithTooltip(
                    text = stringResource(com.jalrilia.training.mobile.phone.R.string.equip_smart_opt_in),
                    tooltip = stringResource(com.jalrilia.training.mobile.phone.R.string.tooltip_fe_ok_wasteof_sensor)
                )
                EquipmentStepScreens.EquipmentList(
                    optInEnabled = enabled,
                    equipments = equipmentState.value!!.smartTypes,
                    selectedPairProvider = SelectionPairDispatcher(registry, registerToggle),
                    onProtocolToggled = remember(updateState) {
                        { pair: Pair<Int, Boolean> -> updateState(pair) }
                    },
                    optInStateProvider = SelectionPairBuilder(registry)
                )
            }
        }
    }
}
