/*
 * Shows the equipment onboarding flow. ScreenContent starts at step 1 of group 1 and shows
 * progress, with back navigation, the toolbar, skip, saved-step resume and screen restore all
 * turned off. Inside its content lambda, group 1 always holds steps drawn by
 * OnboardingBodyContent. A second group with one connection step is added only when a feature flag
 * allows it.
 */
package app.equipment.management

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.jalrilia.compose.screens.onboarding.OnboardingScreenViewModel
import com.ramcosta.composedestinations.result.ResultBackNavigator
import fe.Feature
import onboarding.ScreenContent
import app.equipment3.OnboardingConnexionGroupContent
import app.onboarding3.OnboardingStepGroup

/**
 * When no viewModel is passed, one is taken from the nearest ViewModelStoreOwner (it throws if
 * composed with no ViewModelStoreOwner in scope).
 */
@Composable
fun OnboardingScreen(
    navigator: DestinationsNavigator,
    resultNavigator: ResultBackNavigator<Boolean>,
    viewModel: OnboardingScreenViewModel = hiltViewModel(),
) {
    // When the flow ends, navigateBack sends true back to the previous screen as this screen's
    // result.
    ScreenContent(
        initialStep = 1,
        initialGroup = 1,
        canGoBack = false,
        showToolbar = false,
        resumeSavedStep = false,
        showProgress = true,
        showSkip = false,
        restoreScreens = false,
        navigator = navigator,
        onEnd = { resultNavigator.navigateBack(true, false) },
    ) { activeContent, enabled, eventEmitter, coroutineScope, registerGroupNumber ->
        val model = viewModel
        // For example, with the single-step flag on, group 1 has 1 step; with it off, group 1 has
        // 3 steps.
        val stepCount = if (Feature.ONBOARDING_SINGLE_STEP.isEnabled(model.appConfig, null)) 1 else 3
        // One body instance is shared by every step in group 1 and carries the enabled flag that
        // ScreenContent supplies.
        val body = OnboardingBodyContent(enabled)
        OnboardingStepGroup.stepGroup(
            Modifier,
            1,
            stepCount,
            activeContent,
            registerGroupNumber,
            coroutineScope,
            eventEmitter,
        ) { step, state, scope, emitter, variants -> body(step, state, scope, emitter, variants) }
        // When this flag is off, group 1 is the only step group declared here.
        if (Feature.ONBOARDING_SECOND_GROUP.isEnabled(model.appConfig, null)) {
            OnboardingStepGroup.stepGroup(
                Modifier,
                2,
                1,
                activeContent,
                registerGroupNumber,
                coroutineScope,
                eventEmitter,
                OnboardingConnexionGroupContent.variants,
            ) { step, state, scope, emitter, variants ->
                OnboardingConnexionGroupContent.render(step, state, scope, eventEmitter = emitter, variants = variants)
            }
        }
    }
}
