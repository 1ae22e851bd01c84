/*
 * Supplies a composable matching the step-content signature that ignores the Int and
 * ConnexionVariant arguments and shows OnboardingAdditionalSensorStep with the scope and event
 * flow.
 */
package app.ui3

import androidx.compose.runtime.Composable
import app.ui.device.ConnexionVariant
import app.onboarding3.OnboardingEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

object ContentHolder {

	val content: @Composable (Int, CoroutineScope, MutableSharedFlow<OnboardingEvent>, ConnexionVariant) -> Unit =
		{ _, coroutineScope, eventNotifier, _ ->
			OnboardingAdditionalSensorStep(coroutineScope, eventNotifier)
		}

}
