/*
 * Builds the first onboarding equipment step, where the user picks equipment types in a toggle
 * group before moving on. The selection starts from the machine type key in the onboarding
 * settings store and survives recreation through a saveable state. Toggles report through
 * ToggleGroupContent into selectionState, and Next hands that list, the discovery state and the
 * event flow to the view model's EquipmentStepOneEffect. On the TV flavor, the first toggle runs
 * that effect at once instead of waiting for Next. The screen view is logged once, and focus is
 * requested after the first composition.
 */
package app.onboarding.equipment

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.analytics.LoggerHolder
import app.core.DeviceType2
import logging.AppLogger
import app.onboarding3.LabelText
import app.onboarding3.OnboardingEvent
import app.onboarding3.StepStandardLayout
import app.onboarding3.ToggleGroupContent
import com.jalrilia.compose.screens.onboarding.connexionSteps.LocalEquipmentConnectionState
import com.jalrilia.compose.screens.onboarding.equipmentSteps.OnboardingEquipmentStepOneViewModel
import com.jalrilia.training.analytics.ScreenTag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import screen.OnboardingSettingsStore

@Composable
fun EquipmentStepOneScreen(
    isCompact: Boolean = true,
    coroutineScope: CoroutineScope,
    eventEmitter: MutableSharedFlow<OnboardingEvent>,
    viewModel: OnboardingEquipmentStepOneViewModel = hiltViewModel()
) {
    // rememberUpdatedState gives each recomposition the latest store value, so the log line and
    // the seed below see the current settings.
    val state = rememberUpdatedState(OnboardingSettingsStore.dataStore.current)
    val localContext = LocalContext.current
    val currentLoggerHolder = LoggerHolder.logger.current
    val discoveryState = LocalEquipmentConnectionState.current
    // Worked out once from the app flavor and then passed to StepOneToggleList as isCompact.
    val tvType = remember {
        mutableStateOf(
            viewModel.appConfig.flavorType == DeviceType2.JALRILIA_TV
        )
    }
    // Kept in state so the toggle list and the focus request at the end share one FocusRequester
    // instance.
    val focusRequesterState = remember {
        mutableStateOf(FocusRequester())
    }
    // One-shot guard: once set, TV toggles stop auto-advancing and update the selection like any
    // other flavor.
    val canShowStuff = remember {
        mutableStateOf(false)
    }

    AppLogger.logger.log("current onboardingSettings is ${state.value}")
    // A stored key k seeds [(k, true)]; with no stored type the list is empty, which keeps Next
    // disabled.
    val selectionState = run<MutableState<List<Pair<String, Boolean>>>> {
        val noSaveCachingThingy = state.value.onboardingSelectedMachineType
            ?.key
            ?.let {
                listOf(it to true)
            }
            ?: emptyList<Pair<String, Boolean>>()

        // init runs only when nothing was saved, so a restored selection wins over the stored
        // setting after recreation.
        rememberSaveable(
            saver = listSaver<MutableState<List<Pair<String, Boolean>>>, Pair<String, Boolean>>(
                restore = {
                    mutableStateOf(it)
                },
                save = {
                    it.value
                }
            ),
            init = {
                mutableStateOf(noSaveCachingThingy)
            }
        )
    }
    // Starts as a single unselected placeholder pair, and each toggle overwrites it with the full
    // reported list.
    val ifTvEnabledItem = remember {
        mutableStateOf(listOf("" to false))
    }

    // Keyed on Unit, so the screen view is logged once per entry into composition and not on each
    // recomposition.
    LaunchedEffect(Unit) {
        currentLoggerHolder.logScreenView(localContext, ScreenTag.EQUIPMENT_SPORT_SELECTION)
    }

    StepStandardLayout(
        title = R.string.onboarding_selected_equipment_title_step1,
        isNextEnabled = selectionState.value.isNotEmpty(),
        showBack = true,
        onNext = {
            val selections = selectionState.value
            coroutineScope.launch {
                viewModel.EquipmentStepOneEffect(
                    selections,
                    discoveryState,
                    eventEmitter
                )
            }
        },
        onBack = {
            coroutineScope.launch {
                // Back emits OnGoto with its default arguments.
                eventEmitter.emit(OnboardingEvent.OnGoto())
            }
        },
        content = {
            val text = String.format(
                stringResource(R.string.onboarding_selected_equipment_bullet2_step1),
                stringResource(R.string.app_name)
            )
            LabelText(
                text = text
            )
            Spacer(modifier = Modifier.height(24.dp))
            ToggleGroupContent(
                onToggle = { selectedItems: List<Pair<String, Boolean>> ->
                    ifTvEnabledItem.value = selectedItems
                    // On TV the first toggle moves straight on to the next step
                    if (viewModel.appConfig.flavorType == DeviceType2.JALRILIA_TV && !canShowStuff.value) {
                        // Set before launching, so a second toggle cannot start the effect again.
                        canShowStuff.value = true
                        val tvSelections = ifTvEnabledItem.value
                        coroutineScope.launch {
                            viewModel.EquipmentStepOneEffect(
                                tvSelections,
                                discoveryState,
                                eventEmitter
                            )
                        }
                        // On that first TV toggle selectionState is left unchanged, so
                        // isNextEnabled does not change.
                        return@ToggleGroupContent
                    }

                    selectionState.value = selectedItems
                },
                toggles = { registry, registerToggle, updateState ->
                    StepOneToggleList(focusState = focusRequesterState,tvSelections = ifTvEnabledItem,selections = selectionState, viewModel =  viewModel, isCompact = tvType)(registry, registerToggle, updateState)
                }
            )


        },

        )
    // Runs after the first composition, when the requester has been attached by StepOneToggleList.
    LaunchedEffect(Unit) {
        focusRequesterState.value.requestFocus()
    }
}
