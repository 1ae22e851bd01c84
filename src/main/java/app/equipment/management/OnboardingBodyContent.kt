/*
 * Renders the body of one onboarding step. It passes the padding, the step state, the scope and
 * the event emitter on to EquipmentStepTwoContent. The enabled flag is fixed when the object is
 * constructed, and the fourth argument is always false.
 */
package app.equipment.management

import androidx.compose.runtime.Composable
import app.onboarding.equipment.EquipmentStepTwoContent
import app.onboarding3.OnboardingEvent
import app.ui.device.ConnexionVariant
import app.onboarding3.StepState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

class OnboardingBodyContent(

   private val enabled: Boolean,
) {
    @Composable
    operator fun invoke(
        padding: Int,
        currentContent: StepState,
        scope: CoroutineScope,
        emitter: MutableSharedFlow<OnboardingEvent>,
        variants: Array<ConnexionVariant>,
    ) {
        // The step is not loaded yet; the variants keep their default.
        EquipmentStepTwoContent(
            padding,
            currentContent,
            scope,
            false,
            this.enabled,
            emitter,
        )
    }
}
