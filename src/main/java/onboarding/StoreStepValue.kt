package onboarding

import logging.AppLogger
import com.jalrilia.compose.screens.onboarding.OnboardingManagerViewModel

/*
	Stores a value emitted for a step and publishes the updated state.
	The first value of the pair tells which entry to update in the internal `map`.
*/
suspend fun OnboardingManagerViewModel.storeStepValue(it: Pair<Int, Int>) {
	AppLogger.debug("New value emitted")
	// put mutates state.contents in place and apply hands that same map to copy; an existing key
	// is overwritten.
	this.variantState.value = this.variantState.value.copy(contents = this.state.contents.apply {
		put(it.first, it.second)
	})

	Unit
}
