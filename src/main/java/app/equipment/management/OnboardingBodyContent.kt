package app.equipment.management

import Uh.CoroutineScope
import Xh.L_2
import Y.Composer
import app.onboarding.equipment.EquipmentStepTwoScreenKt
import app.ui.device.ConnexionVariant
import app.onboarding3.StepState

/**
 * Step body that forwards to EquipmentStepTwoScreen with the given enabled flag.
 */
class OnboardingBodyContent(

   private val enabled: Boolean,
) : Function7<Int, StepState, CoroutineScope, L_2, Array<ConnexionVariant>, Composer, Int, Unit> {
    override fun invoke(
        padding: Int,
        currentContent: StepState,
        scope: CoroutineScope,
        emitter: L_2,
        variants: Array<ConnexionVariant>,
        composer: Composer,
        changed: Int,
    ) {
        // Only bits 1–6 of changed (0xe and 0x70) are passed on, together with the fixed flags.
        EquipmentStepTwoScreenKt.EquipmentStepTwoScreen(
            padding,
            currentContent,
            scope,
            false,
            this.enabled,
            emitter,
            null,
            composer,
            (changed and 0xe) or 0x40e00 or (changed and 0x70),
            64,
        )
    }
}
