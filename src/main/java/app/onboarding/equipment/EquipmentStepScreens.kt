/*
 * Builds the onboarding screen where the user picks equipment types for the model held in the
 * onboarding settings. The model's interactive, classic and smart lists become toggleable cards
 * inside a ToggleGroup, and each change to the group replaces the saved selection list. Pressing
 * next launches OnboardingStepThreeSelector with the model and that selection on the caller's
 * coroutine scope. If no model is present when the screen first appears, an OnRetry event is
 * emitted, and a model with no types shows an error state instead of the lists.
 */
package app.onboarding.equipment

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalrilia.equipment.EquipmentType
import com.jalrilia.training.analytics.ScreenTag
import app.core.ApplicationMonitoring
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.analytics.LocalApplicationMonitoring as LocalMonitoring
import app.onboarding3.CheckableItem
import app.onboarding3.EquipmentIcon
import app.onboarding3.LabelText
import app.onboarding3.OnboardingEvent
import app.onboarding3.StepStandardLayout
import app.onboarding3.ToggleControl
import app.onboarding3.ToggleGroup
import screen.OnboardingSettingsStore
import androidx.compose.runtime.rememberUpdatedState
import app.ui.ErrorState
import app.ui.FocusableCard

@Suppress("LongMethod")
@Composable
fun EquipmentStepScreen(
    enabled: Boolean = true,
    coroutineScope: CoroutineScope,
    eventEmitter: MutableSharedFlow<OnboardingEvent>,
    hideBack: Boolean = false
) {
    val context = LocalContext.current
    val monitoring: ApplicationMonitoring = LocalMonitoring.current
    val settings = OnboardingSettingsStore.dataStore.current  //the onboarding settings data
    // Wrapped with rememberUpdatedState so the onNext lambda and the launched effects read the
    // latest model rather than the one captured at first composition.
    val equipmentModel = rememberUpdatedState(settings.onboardingSelectedEquipmentModel)
    // Set to true on the first press of next, which keeps Continue enabled afterwards even if the
    // selection is empty.
    val startEquipment = remember { mutableStateOf(false) }
    val selectionChanged = remember { mutableStateOf(false) }
    // Pairs of type id and checked flag survive configuration changes: save stores the list itself
    // and restore wraps it back into a state.
    var equipments by rememberSaveable(
        saver = listSaver<MutableState<List<Pair<Int, Boolean>>>, Pair<Int, Boolean>>(
            save = { it.value },
            restore = { mutableStateOf(it) }
        )
    ) {
        mutableStateOf(listOf<Pair<Int, Boolean>>())
    }
    // Keyed on Unit, so the screen is tracked once each time this composable enters composition,
    // not on recomposition.
    LaunchedEffect(key1 = Unit) {
        monitoring.trackScreen(
            context,
            ScreenTag.EQUIPMENT_MODEL_SELECTION
        )
    }
    val equipmentTypeFocusRequester = remember { mutableStateOf(FocusRequester()) }
    // Checked only once, on entering composition; a model that becomes null later does not emit
    // OnRetry again.
    LaunchedEffect(key1 = Unit) {
        if (equipmentModel.value == null) eventEmitter.emit(OnboardingEvent.OnRetry)
    }
    // Continue stays disabled only while the selection is empty and next has not been pressed. For
    // example, an empty list with startEquipment false gives false, and one toggled type gives
    // true.
    val isContinueEnabled = equipments.isNotEmpty() || startEquipment.value
    // The model and selection are read into locals before launching, so the coroutine works with
    // the values from the moment of the click.
    StepStandardLayout(
        title = R.string.availableTypesScreen_lbl_choose_your_model,
        onNext = {
            startEquipment.value = true
            val model = equipmentModel.value
            val selected = equipments
            coroutineScope.launch { OnboardingStepThreeSelector(model, selected, eventEmitter)() }
            //Click on button next to choose the equipment that we are interested in controlling
        },
        isNextEnabled = isContinueEnabled,
        enabled = enabled,
        showBack = !hideBack,
        onBack = { coroutineScope.launch { eventEmitter.emit(OnboardingEvent.OnGoto()) } }
    ) {
        LabelText(stringResource(R.string.availableTypesScreen_lbl_choose_your_model_short))
        Spacer(modifier = Modifier.height(16.dp))
        // A null model gives an empty URL rather than skipping the icon.
        EquipmentIcon(
            modifier = Modifier
                .size(80.dp)
                .align(Alignment.CenterHorizontally)
                .clip(RoundedCornerShape(8.dp)),
            url = equipmentModel.value?.logo.orEmpty()
        )
        Spacer(modifier = Modifier.height(16.dp))

        // Also true when the model itself is null, since each safe call yields null and
        // isNullOrEmpty treats it as empty.
        if (equipmentModel.value?.interactive.isNullOrEmpty() &&
            equipmentModel.value?.classic.isNullOrEmpty()
            && equipmentModel.value?.smart.isNullOrEmpty()
        ) {
            ErrorState(
                null,
                error = IllegalStateException(
                    "Unexpected state, " +
                            "the equipmentModel is empty or any of the equipments type list is empty"
                )
            )
        } else {
            ToggleGroup(
                checkable = true,
                onToggle = {
                    coroutineScope.launch {
                        // A null list from the group becomes an empty list, which disables
                        // Continue until next has been pressed.
                        equipments =
                            it.orEmpty() // when toggle the onChange returns the selectedToggleList with the element selected on it
                    }
                }
            ) { onSelect, onToggle, onRequestInfo ->
                val model = equipmentModel.value
                // One EquipmentList per non-null, non-empty category, in the fixed order
                // interactive, classic, smart. Cards are enabled from hideBack, not from this
                // screen's enabled parameter.
                listOfNotNull(model?.interactive, model?.classic, model?.smart)
                    .filter { it.isNotEmpty() }
                    .forEach { types ->
                        EquipmentList(
                            enabled = !hideBack,
                            equipmentTypes = types,
                            onSelect = onSelect,
                            onToggle = onToggle,
                            onRequestInfo = onRequestInfo
                        )
                    }
            }
        }
    }
}

/**
 * List of equipment types, each shown as a toggleable card
 * @param enabled passed to every card of the list
 * @param equipmentTypes a collection of [EquipmentType] to be selected
 * @param onSelect when the equipment is selected
 * @param onToggle when the toggle is clicked
 * @param onRequestInfo gives the toggle state of an equipment type from its id
 */
@Composable
fun EquipmentList(
    enabled: Boolean,
    equipmentTypes: List<EquipmentType>,
    onSelect: (Int) -> Unit,
    onToggle: (Pair<Int, Boolean>) -> Unit,
    onRequestInfo: (Int) -> Pair<Int, Boolean>?
) {
    equipmentTypes.forEach { equipmentType ->
        Spacer(modifier = Modifier.height(8.dp))
        // State comes from the group by type id, falling back to unchecked when the group has no
        // entry yet.
        ToggleControl(
            registerToggle = onSelect,
            onToggle = onToggle,
            state = onRequestInfo(equipmentType.id) ?: (equipmentType.id to false))
        { _, isEnabled, onStateChanged ->
            FocusableCard(
                enabled = enabled
            ) {
                // The checked flag comes from the toggle control, and onStateChanged reports the
                // user's change back to it.
                CheckableItem(
                    modifier = Modifier.fillMaxWidth(),
                    equipmentType = equipmentType,
                    checked = isEnabled,
                    onStateChanged = onStateChanged
                )
            }
        }
    }
}
