package onboarding

import app.onboarding3.ConnectionState
import app.onboarding3.StepState
import app.ui.device.ConnexionVariant
import com.jalrilia.compose.screens.onboarding.OnboardingManagerViewModel

/*
	This function updates the state with the received step.
	This includes:
	- the persisted current step, when `hasPendingFinish` is set
	- the backstack, when it is enabled
	- `variantState`: it is used to track the active step
	- `stepState`
*/
suspend fun OnboardingManagerViewModel.applyNavigationStep(step: Int, group: Int, variant: ConnexionVariant) {

	// The step is written to settings only while hasPendingFinish is set; otherwise only in-memory
	// state changes.
	if (hasPendingFinish) {
		this@applyNavigationStep.onboardingSettingsStore.updateData { it.copy(onboardingCurrentStep = StepState(step, group, variant)) }
	}

	if (isBackstackEnabled)
		backstack.add(StepState(step, group, variant))

	this@applyNavigationStep.variantState.value = this@applyNavigationStep.variantState.value.copy(activeContent = StepState(step, group, variant))

	// Set last, after the active content already holds the new step.
	stepState.value = ConnectionState.Disconnected
}
