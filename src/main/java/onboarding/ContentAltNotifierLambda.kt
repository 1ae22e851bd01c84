/*
 * Adapts ShowEventEffects to the five-argument step-content signature shared with
 * ContentDetailLambda and ContentNotifierLambda. The ConnexionVariant array is ignored, while the
 * step index, step state, scope and event flow pass through unchanged.
 */
package onboarding

import androidx.compose.runtime.Composable
import app.onboarding.ShowEventEffects
import app.onboarding3.OnboardingEvent
import app.onboarding3.StepState
import app.ui.device.ConnexionVariant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

internal val ContentAltNotifierLambda: @Composable (Int, StepState, CoroutineScope, MutableSharedFlow<OnboardingEvent>, Array<ConnexionVariant>) -> Unit =
    { index,
      currentContent,
      scope,
      notifier,
      _ -> ShowEventEffects(
        stepIndex = index,
        currentContent = currentContent,
        scope = scope,
        eventEmitter = notifier
    )
    }
