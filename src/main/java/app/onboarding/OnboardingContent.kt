package app.onboarding

import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import Xh.L_2
import app.onboarding3.OnboardingEvent
import app.ui.device.ConnexionVariant

object OnboardingContent {
    /**
     * Both the step index and the ConnexionVariant are ignored here, so step 1 always shows the
     * environment chooser.
     */
    val screenContent: @Composable (Int, CoroutineScope, L_2<OnboardingEvent>, ConnexionVariant) -> Unit =
        { stepIndex, coroutineScope, eventNotifier, _ ->
            OnboardingScreenContent(
                coroutineScope,
                eventNotifier
            )
        }
    /**
     * Same signature as screenContent so stepContent can use either; step 2 shows
     * OnboardingScreen.
     */
    val altScreenContent: @Composable (Int, CoroutineScope, L_2<OnboardingEvent>, ConnexionVariant) -> Unit =
        { stepIndex, coroutineScope, eventNotifier, _ ->
            OnboardingScreen(
                coroutineScope,
                eventNotifier
            )
        }

}
