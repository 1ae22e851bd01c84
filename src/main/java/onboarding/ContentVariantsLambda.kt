package onboarding

import androidx.compose.runtime.Composable
import app.equipment3.OnboardingConnexionGroupContent
import app.ui.device.ConnexionVariant
import app.onboarding3.StepState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Step content showing the given [ConnexionVariant]s
 */
internal val ContentVariantsLambda: @Composable (Int, StepState, CoroutineScope, MutableSharedFlow<*>, Array<ConnexionVariant>) -> Unit =
    { index,
      currentContent,
      scope,
      emitter,
      variants ->
        OnboardingConnexionGroupContent(
            index = index,
            content = currentContent,
            cmpScope = scope,
            emitter = emitter,
            variants = variants
        )
    }
