/*
 * Runs the view model's equipment load inside the caller's coroutine and suspends until it
 * returns.
 */
package app.onboarding.equipment

class InitialLoadAction(private val viewModel: OnboardingEquipmentStepTwoViewModel2) {

    suspend operator fun invoke() {
        viewModel.loadEquipment()
    }
}
