package onboarding

import androidx.lifecycle.viewModelScope
import app.devicedata.ErrorMessages
import logging.AppLogger
import app.onboarding3.ConnectionState
import app.onboarding3.OnboardingEvent
import app.onboarding3.StepState
import app.ui.device.ConnexionVariant
import app.ui.device.DiscoveredDevice
import app.sensor.MachineType
import com.jalrilia.equipment.EquipmentType
import com.jalrilia.compose.screens.onboarding.OnboardingManagerViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/*
	Collector for the onboarding events.
	Each event type is mapped to its handler on the `onboarding manager` view model.
*/
private fun EventCollector(model: OnboardingManagerViewModel) = model.run { FlowCollector<OnboardingEvent> {
	when (it) {
		is OnboardingEvent.OnRetry    -> onPrevClicked()
		is OnboardingEvent.OnFinish   -> onNextClicked(ConnexionVariant.NONE)
		is OnboardingEvent.OnGoto     -> viewModelScope.launch {

			// Navigate to the a wanted group or/and step
			val wantedStep = it.wantedGroup
			val wantedState = it.wantedStep

			// If a group with the provided number does not exist, we can't navigate to it or any of its step
			if (wantedStep > state.contents.size) {
				// A failed navigation still resets stepState to Idle and runs pending actions, so
				// queued work is not left waiting.
				AppLogger.warn("[Navigation] Unable to navigate to group: $wantedStep")
				stepState.value = ConnectionState.Idle
				runPendingActions()
				return@launch
			}

			// If a step with the provided number does not exist, we can't navigate to it
			if (wantedStep <= state.contents.size && state.contents.size < wantedState)  {
				AppLogger.warn("[Navigation] Unable to navigate to step: $wantedStep")
				stepState.value = ConnectionState.Idle
				runPendingActions()
				return@launch
			}

			// Finally, change the group/step, keeping the default variant
			if (isBackstackEnabled)
				// StepState takes the step number first, then the group.
				backstack.add(StepState(wantedState, wantedStep))
			this@run.variantState.value = this@run.variantState.value.copy(activeContent = StepState(wantedState, wantedStep))

			stepState.value = ConnectionState.Disconnecting

			// Recomputed after the backstack and active content change, so it reflects the new
			// position.
			canGoBackState.value = canGoBack()
			runPendingActions()
		}
		// A step that closes (the intro's start, the connection's readings) moves on, as its Next does.
		is OnboardingEvent.OnClose -> onNextClicked(ConnexionVariant.NONE)
		// Each step memorizes its choice where the later steps read it, before the next event (its Next) is handled.
		is OnboardingEvent.Memorize -> variantState.value = variantState.value.copy(onboardingSettings = this@run.onboardingSettingsStore.updateData { settings -> when (val data = it.data) {
			is MachineType -> settings.copy(onboardingSelectedMachineType = data)
			is EquipmentType -> settings.copy(onboardingSelectedEquipmentType = data)
			is DiscoveredDevice -> settings.copy(onboardingDiscoveredDevice = data)
			else -> settings.copy(doNotShowOnboardingOnStartup = data as Boolean)
		} })
		is OnboardingEvent.OnNotify -> applicationStateHandler.setPendingRequest(ErrorMessages.fromMessage(it.message))
		is OnboardingEvent.OnNextWithVariant -> {
			AppLogger.tag("OnboardingManagerViewModel")
			AppLogger.debug("OnNextWithVariant event; the variant is ${it.variant}")
			onNextClicked(it.variant)
		}
		is OnboardingEvent.OnNextGroupWithVariant -> {
			val variant = it.variant
			viewModelScope.launch {
				val groupNumber = state.contents.size
				val currentGroup = state.activeContent.group
				// Groups run from 1 to contents.size; with 3 groups, group 2 moves to group 3 step
				// 1, while group 3 stops here without running pending actions.
				if (currentGroup >= groupNumber) {
					// This is the end
					return@launch
				}
				
				if (isBackstackEnabled)
					backstack.add(StepState(1, currentGroup + 1, variant))
				this@run.variantState.value = this@run.variantState.value.copy(activeContent = StepState(1, currentGroup + 1, variant))
				stepState.value = ConnectionState.Disconnecting
				canGoBackState.value = canGoBack()
				runPendingActions()
			}
		}
		is OnboardingEvent.OnVariant -> {
			val variant = it.variant
			viewModelScope.launch {

				// Keep the current group and step, only the variant changes.
				val currentGroup = state.activeContent.group
				val currentStep = state.activeContent.step
				if (isBackstackEnabled)
					// An entry is added even though group and step are unchanged.
					backstack.add(StepState(currentStep, currentGroup, variant))
				this@run.variantState.value = this@run.variantState.value.copy(activeContent = StepState(currentStep, currentGroup, variant))
				runPendingActions()
			}
		}
		// Back and background changes are handled by the screen manager's own collector.
		else -> Unit
	}

	// The collector lambda ends with Unit, the result emit expects.
	Unit
}}

// Collects the onboarding events; this never returns.
suspend fun OnboardingManagerViewModel.startEventCollection() {
	buttonEvents.collect(EventCollector(this@startEventCollection))
}
