/*
 * Adapts a five-argument composable lambda to OnboardingConnexionGroupContent.render by inserting
 * two fixed arguments: a constant integer and false.
 */
package app.equipment.management

import androidx.compose.runtime.Composable
import app.ui.device.ConnexionVariant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import app.onboarding3.OnboardingEvent
import app.onboarding3.StepState
import app.equipment3.OnboardingConnexionGroupContent

internal object EquipmentDialogContents {

    /**
     * Arguments go through in order, with the constant and false placed between the scope and the
     * emitter, so this order must stay in step with render's parameter list.
     */
    val variantSelectorContent: @Composable (
        Int,
        StepState,
        CoroutineScope,
        MutableSharedFlow<OnboardingEvent>,
        Array<ConnexionVariant>,
    ) -> Unit = { index, currentContent, scope, emitter, variants ->
        OnboardingConnexionGroupContent.render(
            index,
            currentContent,
            scope,
            2132018076,
            false,
            emitter,
            variants
        )
    }
}
