package app.equipment.management

import Uh.CoroutineScope
import Xh.L_2
import Y.Composer
import Y.F0_2
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import navigation.DestinationsNavigator
import com.jalrilia.compose.screens.onboarding.OnboardingScreenViewModel
import dg.ResultBackNavigator
import fe.Feature
import persistentmap.ComposableLambdaKt
import onboarding.ScreenManager
import app.viewmodel.CreationExtras
import app.equipment3.OnboardingStepStyle
import app.onboarding3.OnboardingStepGroup
import app.onboarding3.StepState

/**
 * When bit value 4 of defaults is set, the viewModel argument is ignored and one is taken from the
 * nearest ViewModelStoreOwner.
 */
fun OnboardingScreen(
    navigator: DestinationsNavigator,
    resultNavigator: ResultBackNavigator<Boolean>,
    viewModel: OnboardingScreenViewModel?,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
    val composerImpl = composer.g(-1771770480)
    val i3: Int
    val screenViewModel: OnboardingScreenViewModel?
    if ((defaults and 4) != 0) {
        composerImpl.v(1890788296)
        // Throws if composed with no ViewModelStoreOwner in scope.
        val currentViewModelStoreOwner =
            i2.a_2.a(composerImpl)
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val factory =
            d2.a_2.a(currentViewModelStoreOwner, composerImpl)
        composerImpl.v(1729797275)
        val creationExtras =
            if (currentViewModelStoreOwner is HasDefaultViewModelProviderFactory) {
                currentViewModelStoreOwner.defaultViewModelCreationExtras
            } else {
                CreationExtras.Empty
            }

        val model = i2.b_2.a(
            OnboardingScreenViewModel::class.java,
            currentViewModelStoreOwner,
            factory,
            creationExtras,
            composerImpl,
        )
        composerImpl.V(false)
        composerImpl.V(false)
        screenViewModel = model as OnboardingScreenViewModel
        // Clears bits 7–9 (0x380) of changed, because the view model no longer comes from the
        // caller.
        i3 = changed and 0x380.inv()
    } else {
        screenViewModel = viewModel
        i3 = changed
    }
    val content = ComposableLambdaKt.composableLambda(
        composerImpl,
        -1852038921,
    ) { activeContent: StepState,
        enabled: Boolean,
        eventEmitter: L_2,
        coroutineScope: CoroutineScope,
        registerGroupNumber: Function2<*, *, *>,
        stepComposer: Composer,
        stepChanged: Int ->
        val model = screenViewModel!!
        // One step when ONBOARDING_SINGLE_STEP is enabled, otherwise three.
        val stepCount = if (Feature.ONBOARDING_SINGLE_STEP.isEnabled(model.featureConfig, null)) 1 else 3
        val body = ComposableLambdaKt.composableLambda(stepComposer, 259551082, OnboardingBodyContent(enabled))
        // Moves bits 1–3 of stepChanged to bits 10–12, so 0x6 becomes 0xC00. Bits 13–15 pass
        // through unchanged.
        val emitterFlags = stepChanged shl 9 and 0x1c00
        val scopeFlags = stepChanged and 0xe000
        OnboardingStepGroup.OnboardingStep(
            null,
            1,
            stepCount,
            activeContent,
            registerGroupNumber,
            coroutineScope,
            eventEmitter,
            null,
            body,
            stepComposer,
            0x6240030 or emitterFlags or scopeFlags,
            129,
        )
        // The second step appears only when ONBOARDING_SECOND_GROUP is enabled.
        if (Feature.ONBOARDING_SECOND_GROUP.isEnabled(model.featureConfig, null)) {
            OnboardingStepGroup.OnboardingStep(
                null,
                2,
                1,
                activeContent,
                registerGroupNumber,
                coroutineScope,
                eventEmitter,
                OnboardingStepStyle.SECONDARY,
                OnboardingComposables.secondStepContent,
                stepComposer,
                emitterFlags or 0x72401b0 or scopeFlags,
                1,
            )
        }
    }
    // (i3 shl 24) and 0xe000000 moves bits 1–3 of i3 to bits 25–27, so i3 = 2 gives 0x2000000.
    ScreenManager.Screen(
        1,
        1,
        false,
        false,
        false,
        true,
        false,
        false,
        navigator,
        { resultNavigator.navigateBack(true, false) },
        null,
        content,
        composerImpl,
        (i3 shl 24) and 0xe000000 or 0xdb6db6,
        48,
        1024,
    )
    val end =
        composerImpl.Z() ?: return
    // Recomposition passes changed or 1 and the same defaults, so with bit value 4 set the model
    // is fetched from the store again.
    end.d = { nextComposer: Composer, _: Int ->
        OnboardingScreen(
            navigator,
            resultNavigator,
            screenViewModel,
            nextComposer,
            F0_2.a(changed or 1),
            defaults,
        )
    }
}
