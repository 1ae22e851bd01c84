/*
 * Builds the onboarding flow from stored progress and feature flags. The screen first waits for
 * one settings emission and renders nothing until then. It then passes ScreenContent a content
 * lambda that declares the step groups to show, numbering them 1, 2, 3… in the order they are
 * declared. When ScreenContent ends, onboarding is marked completed and the screen navigates back
 * with true.
 */
package onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import app.core.DeviceType2
import app.equipment3.OnboardingConnexionGroupContent
import app.onboarding.equipment.EquipmentStepTwoContent
import com.jalrilia.compose.screens.onboarding.OnboardingScreenViewModel
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.result.ResultBackNavigator
import equipment.EquipmentManager
import fe.Feature
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.onboarding3.OnboardingStepGroup
import app.onboarding3.StepState
import app.onboarding3.OnboardingEvent
import androidx.compose.ui.Modifier
import kotlinx.coroutines.flow.MutableSharedFlow

@Composable
public fun OnboardingScreen(
    showStepIndex: Int = 1,
    showGroupIndex: Int = 1,
    showLogin: Boolean = false,
    showSkip: Boolean = true,
    showHeader: Boolean = true,
    showFooter: Boolean = true,
    showAds: Boolean = true,
    showBack: Boolean = true,
    navigator: DestinationsNavigator,
    resultNavigator: ResultBackNavigator<Boolean>,
    viewModel: OnboardingScreenViewModel = hiltViewModel()
) {
    // Computed once from the equipment singleton and kept across recreation, so a profile or
    // equipment added during onboarding does not remove the equipment groups.
    val needsEquipment = rememberSaveable { mutableStateOf(EquipmentManager.instance.profile == null || EquipmentManager.instance.primaryEquipment == null) }
    // Holds desireIsCompleted; when true, the two-step ContentDetailLambda group is left out.
    val contentVisible = rememberSaveable { mutableStateOf(false) }
    // Holds profileIsCompleted; when true, the ContentAltNotifierLambda group is left out.
    val skipVisible = rememberSaveable { mutableStateOf(false) }
    // Gate that stays false until the stored settings have been copied into the states above.
    val progressVisible = rememberSaveable { mutableStateOf(false) }

    // Only the first stored settings are read
    LaunchedEffect(Unit) {
        // The predicate runs its side effects on the first emission and returns true, so first()
        // completes there and later store updates are ignored.
        viewModel.onboardingSettingsStore.data.first {
            contentVisible.value = it.desireIsCompleted
            skipVisible.value = it.profileIsCompleted
            progressVisible.value = true
            true
        }
    }

    // Returning early avoids building groups from the false defaults before the real settings
    // arrive.
    if (!progressVisible.value) {
        return
    }

    // The completion write runs in viewModelScope so it can outlive this screen; navigateBack is
    // called right away without waiting for the write.
    val onDone = {
        viewModel.viewModelScope.launch {
            viewModel.onboardingSettingsStore.updateData { it.copy(isOnboardingCompleted = true) }
        }
        resultNavigator.navigateBack(result = true, onlyIfResumed = false)
    }

    // The unused Boolean is ignored. registerGroupNumber, the event flow and the scope are passed
    // unchanged to every group. For example, with equipment needed, both flags off, nothing
    // completed and not a TV, the groups are 1 (3 steps), 2 (1), 3 (1), 4 (2) and 5 (2).
    val stepContent: @Composable (StepState, Boolean, MutableSharedFlow<OnboardingEvent>, CoroutineScope, (Int, Int) -> Unit) -> Unit = { activeContent, _, eventEmitter, coroutineScope, registerGroupNumber ->
            val startGroup = 0
            var currentGroup = startGroup

            if (needsEquipment.value && !Feature.WITHOUT_EQUIPMENT.isEnabled(viewModel.appConfig, null)) {
                // With this flag the equipment group shrinks to one step and groups 2 and 3 are
                // dropped, giving 1 (1), 2 (2), 3 (2) in the example.
                val singleEquipmentStep = Feature.ONBOARDING_SINGLE_STEP.isEnabled(viewModel.appConfig, null)
                OnboardingStepGroup.stepGroup(
                    Modifier,
                    ++currentGroup,
                    if (singleEquipmentStep) 1 else 3,
                    activeContent,
                    registerGroupNumber,
                    coroutineScope,
                    eventEmitter,
                    emptyArray(),
                ) { step, currentContent, scope, emitter, _ ->
                    EquipmentStepTwoContent(currentStep = step, currentContent = currentContent, scope = scope, eventEmitter = emitter)
                }

                // These two groups only follow the three-step equipment group.
                if (!singleEquipmentStep) {
                    OnboardingStepGroup.stepGroup(
                        Modifier,
                        ++currentGroup,
                        1,
                        activeContent,
                        registerGroupNumber,
                        coroutineScope,
                        eventEmitter,
                        OnboardingConnexionGroupContent.variants,
                    ) { step, stepState, scope, yourScreen, variants ->
                        OnboardingConnexionGroupContent.render(stepNumber = step, currentContent = stepState, scope = scope, eventEmitter = yourScreen, variants = variants)
                    }

                    OnboardingStepGroup.stepGroup(
                        Modifier,
                        ++currentGroup,
                        1,
                        activeContent,
                        registerGroupNumber,
                        coroutineScope,
                        eventEmitter,
                        emptyArray(),
                        ContentNotifierLambda
                    )
                }
            }

            if (!contentVisible.value) {
                // Its number depends on how many equipment groups came before it.
                OnboardingStepGroup.stepGroup(
                    Modifier,
                    ++currentGroup,
                    2,
                    activeContent,
                    registerGroupNumber,
                    coroutineScope,
                    eventEmitter,
                    emptyArray(),
                    ContentDetailLambda
                )
            }

            if (!skipVisible.value && !viewModel.appConfig.isTv) {
                // Also skipped on TV.
                OnboardingStepGroup.stepGroup(
                    Modifier,
                    ++currentGroup,
                    2,
                    activeContent,
                    registerGroupNumber,
                    coroutineScope,
                    eventEmitter,
                    emptyArray(),
                    ContentAltNotifierLambda
                )
            }

            if (currentGroup == startGroup) {
                // si l'onboarding n'a rien de specifique je passe directe a la suite
                viewModel.viewModelScope.launch {
                    // No group was declared, so the flag is written directly. Navigation is not
                    // triggered here.
                    viewModel.onboardingSettingsStore.updateData { it.copy(isOnboardingCompleted = true) }
                }
            }
        }

    // showStepIndex and showGroupIndex default to 1, which matches the first number that
    // ++currentGroup produces.
    ScreenContent(
        initialStep = showStepIndex,
        initialGroup = showGroupIndex,
        canGoBack = showBack,
        showToolbar = showHeader,
        showProgress = showFooter,
        showSkip = showSkip,
        navigator = navigator,
        onEnd = { onDone() },
        content = stepContent
    )
}
