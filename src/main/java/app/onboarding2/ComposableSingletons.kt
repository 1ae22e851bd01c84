/*
 * Holds two composable step renderers that share one signature of step index, coroutine scope,
 * event flow and connection variant. Both ignore the index and the variant and pass only the scope
 * and flow on. Each getter hands back the single stored instance.
 */
package app.onboarding2

import kotlinx.coroutines.flow.MutableSharedFlow
import androidx.compose.runtime.Composable
import app.onboarding3.OnboardingEvent
import app.ui.device.ConnexionVariant
import kotlinx.coroutines.CoroutineScope

internal object ComposableSingletons {
    /**
     * Renders OnboardingContent. The second renderer below renders the intro screen from
     * OnboardingScaffold instead.
     */
    private val lambda1_0: @Composable (Int, CoroutineScope, MutableSharedFlow<OnboardingEvent>,
            ConnexionVariant) -> Unit =
        { _, coroutineScope, eventNotifier, _ ->
                    OnboardingContent(coroutineScope, eventNotifier)
                }

    fun getLambda1_0(): (@Composable (Int, CoroutineScope, MutableSharedFlow<OnboardingEvent>, ConnexionVariant) -> Unit) =
        lambda1_0

    private val lambda2_0: @Composable (Int, CoroutineScope, MutableSharedFlow<OnboardingEvent>,
            ConnexionVariant) -> Unit =
        { _, coroutineScope, eventNotifier, _ ->
                    OnboardingScaffold.screen(coroutineScope, eventNotifier)
                }

    fun getLambda2_0(): (@Composable (Int, CoroutineScope, MutableSharedFlow<OnboardingEvent>, ConnexionVariant) -> Unit) =
        lambda2_0
}
