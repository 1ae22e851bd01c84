/*
 * Adapts OnboardingScreenContent.content to the five-argument step-content signature shared with
 * ContentAltNotifierLambda. The index is passed as step, events go to the given shared flow, and
 * the ConnexionVariant array is dropped.
 */
package onboarding

import androidx.compose.runtime.Composable
import app.onboarding2.OnboardingScreenContent
import app.onboarding3.OnboardingEvent
import app.onboarding3.StepState
import app.ui.device.ConnexionVariant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

internal val ContentDetailLambda: @Composable (Int, StepState, CoroutineScope, MutableSharedFlow<OnboardingEvent>, Array<ConnexionVariant>) -> Unit =
    { index,
      currentContent,
      scope,
      notifier,
      _ -> OnboardingScreenContent.content(
        step = index,
        currentContent = currentContent,
        scope = scope,
        eventEmitter = notifier
    )
    }
