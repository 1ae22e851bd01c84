package app.onboarding.equipment

import Xh.L_2
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import app.onboarding3.OnboardingEvent
import app.onboarding3.ToggleGroup
import com.jalrilia.compose.screens.onboarding.equipmentSteps.OnboardingEquipmentStepTwoViewModel
import kotlin.Pair
import kotlin.Unit
import kotlinx.coroutines.CoroutineScope

/**
 * Content of step two of the onboarding equipment flow, built from the [brands] found.
 *
 * Requests focus when shown and lays the brands out in a focusable toggle group.
 *
 * @param brands Brands found, passed to the item content.
 * @param focusRequester Focus requested when the step is launched.
 * @param viewModel ViewModel of this step.
 * @param coroutineScope Scope handed to the selection handler.
 * @param events Event stream for step navigation.
 * @param selectedEquipment State list storing current step selections.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun StepTwoScreen(
    brands: Map<*, *>,
    focusRequester: FocusRequester,
    viewModel: OnboardingEquipmentStepTwoViewModel,
    coroutineScope: CoroutineScope,
    events: L_2<OnboardingEvent>,
    selectedEquipment: MutableState<List<Pair<Int, Boolean>>>,
    showConfirmation: MutableState<Boolean>,
    enabled: MutableState<Boolean>
) {
    // Request focus when this composable is launched
    LaunchedEffect(Unit) {
        // Keyed on Unit, so focus is requested once when this enters composition, not on every
        // recomposition.
        requestFocusOnStart(focusRequester)
    }
    // The requester sits on the row, so the requested focus lands on the brand group rather than
    // on one card.
    FlowRow(modifier = Modifier.focusRequester(focusRequester)) {
        // Single selection: at most one brand is active, and the handler gets the shared states so
        // it can update selection, confirmation and enabled flag together.
        ToggleGroup(
            multiSelect = false,
            onSelectionChanged = BrandListChangedHandler(
                viewModel,
                coroutineScope,
                events,
                selectedEquipment,
                showConfirmation,
                enabled),
            itemContent = RenderRegistryGroups(
                brands,
                enabled,
                selectedEquipment
            )
        )
    }
}
