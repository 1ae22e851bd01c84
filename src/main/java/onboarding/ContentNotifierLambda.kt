package onboarding

import androidx.compose.runtime.Composable
import app.onboarding3.OnboardingEvent
import app.onboarding3.StepState
import app.ui.device.ConnexionVariant
import app.ui3.ContentScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Step content reporting through the given notifier
 */
internal val ContentNotifierLambda: @Composable (Int, StepState, CoroutineScope, MutableSharedFlow<OnboardingEvent>, Array<ConnexionVariant>) -> Unit =
    { index,
      currentContent,
      scope,
      notifier,
      _ -> ContentScreen.showContent(
        id = index,
        currentContent = currentContent,
        scope = scope,
        eventEmitter = notifier
    )
    }
