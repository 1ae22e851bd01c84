package onboarding

import androidx.compose.runtime.Composable
import app.onboarding2.Content
import app.onboarding3.StepState
import app.ui.device.ConnexionVariant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Same signature as the other step contents so they are interchangeable. The variants array is
 * unused here.
 */
internal val ContentDetailLambda: @Composable (Int, StepState, CoroutineScope, MutableSharedFlow<*>, Array<ConnexionVariant>) -> Unit =
    { index,
      currentContent,
      scope,
      notifier,
      _ -> Content(
        index = index,
        content = currentContent,
        cmpScope = scope,
        notifier = notifier
    )
    }
