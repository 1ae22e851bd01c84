package com.jalrilia.compose.screens.onboarding

import androidx.datastore.core.DataStore
import app.core.ApplicationMonitoring
import app.core.AppConfig
import app.paging.ContentViewModel
import app.profile.ProfileRepository
import app.settings.ApplicationStateHandler
import screen.OnboardingSettings

/**
 * Exposes the application state and the profile services to the onboarding profile step.
 */
class OnboardingScreenViewModel(
  jalriliaContext: AppConfig,
  private val applicationStateHandler: ApplicationStateHandler,
  val applicationMonitoring: ApplicationMonitoring,
  val profileRepository: ProfileRepository,
  val onboardingSettingsStore: DataStore<OnboardingSettings>,
): ContentViewModel(jalriliaContext, applicationStateHandler) {

  val state = applicationState

  /** Marks the onboarding as completed in its settings. */
  suspend fun clearOnboardingSeen() {
    onboardingSettingsStore.updateData { it.copy(desireIsCompleted = true) }
  }

  /** Reloads the profile and publishes it in the application state. */
  suspend fun updateUserProfile() {
    profileRepository.fetchProfile().collect { applicationStateHandler.updateProfile(it) }
  }
}
