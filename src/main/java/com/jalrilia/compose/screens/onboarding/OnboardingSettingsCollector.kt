/*
 * Copies each OnboardingSettings value it receives into the view model's variantState, keeping the
 * active step and the other fields.
 */
package com.jalrilia.compose.screens.onboarding

import kotlinx.coroutines.flow.FlowCollector
import screen.OnboardingSettings

class OnboardingSettingsCollector(
  private val viewModel: OnboardingManagerViewModel,
): FlowCollector<OnboardingSettings> {
  override suspend fun emit(value: OnboardingSettings) {
    viewModel.variantState.value = viewModel.variantState.value.copy(
      onboardingSettings = value
    )
  }
}
