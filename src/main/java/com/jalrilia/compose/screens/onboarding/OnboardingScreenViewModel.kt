package com.jalrilia.compose.screens.onboarding

import androidx.datastore.core.DataStore
import app.core.ApplicationMonitoring
import app.core.AppConfig
import app.paging.ContentViewModel
import app.profile.ProfileRepository
import app.settings.ApplicationStateHandler
import screen.OnboardingSettings

/**
 * Holds its dependencies only and adds no state or behaviour to ContentViewModel.
 */
class OnboardingScreenViewModel(
  jalriliaContext: AppConfig,
  applicationStateHandler: ApplicationStateHandler,
  private val applicationMonitoring: ApplicationMonitoring,
  private val profileRepository: ProfileRepository,
  private val onboardingSettingsStore: DataStore<OnboardingSettings>,
): ContentViewModel(jalriliaContext, applicationStateHandler) {

}
