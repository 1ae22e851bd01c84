package onboarding

import androidx.compose.runtime.Composable
import app.onboarding3.StepState
import app.ui.device.ConnexionVariant
import app.ui3.ShowContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Step content reporting through the given notifier
 */
internal val ContentNotifierLambda: @Composable (Int, StepState, CoroutineScope, MutableSharedFlow<*>, Array<ConnexionVariant>) -> Unit =
    { index,
      currentContent,
      scope,
      notifier,
      _ -> ShowContent(
        index = index,
        content = currentContent,
        cmpScope = scope,
        notifier = notifier
    )
    }
