/*
 * Provides a static method that builds OnboardingAdditionalSensorStepViewModel by passing an
 * AppConfig and an ApplicationStateHandler straight to its constructor. Because of @JvmStatic,
 * Java callers can call it on the class itself, without going through Companion.
 */
package app.ui3

import app.settings.ApplicationStateHandler
import app.core.AppConfig
import com.jalrilia.compose.screens.onboarding.sensors.OnboardingAdditionalSensorStepViewModel
import inject.ViewModelFactory

class OnboardingAdditionalSensorStepViewModelFactory : ViewModelFactory<OnboardingAdditionalSensorStepViewModel> {
    companion object {
        @JvmStatic
        fun createViewModel(
            jalriliaContext: AppConfig,
            applicationStateHandler: ApplicationStateHandler
        ): OnboardingAdditionalSensorStepViewModel {
            return OnboardingAdditionalSensorStepViewModel(jalriliaContext, applicationStateHandler)
        }
    }
}
