/*
 * Builds the onboarding discovery-helper view model by passing each of its six dependencies by
 * name to its constructor, with no defaults, checks or extra setup.
 */
package app.equipment3

import android.content.SharedPreferences
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.sensor.EquipmentRepository
import app.settings.ApplicationStateHandler
import com.jalrilia.compose.screens.onboarding.connexionSteps.OnboardingConnexionStepEquipmentDiscoveryHelperViewModel
import inject.ViewModelFactory
import equipment.EquipmentManager

/**
 * A singleton object, so all callers share one factory and it holds no per-call state.
 */
object DiscoveryViewModelFactory: ViewModelFactory<OnboardingConnexionStepEquipmentDiscoveryHelperViewModel>{
    @JvmStatic
    fun create(
        profileManager: EquipmentManager,
        applicationStateHandler: ApplicationStateHandler,
        sharedPreferences: SharedPreferences,
        equipmentRepository: EquipmentRepository,
        applicationMonitoring: ApplicationMonitoring,
        jalriliaContext: AppConfig
    ): OnboardingConnexionStepEquipmentDiscoveryHelperViewModel {
        // Each call builds a fresh view model, and nothing is cached between calls.
        return OnboardingConnexionStepEquipmentDiscoveryHelperViewModel(
            profileManager = profileManager,
            applicationStateHandler = applicationStateHandler,
            sharedPreferences = sharedPreferences,
            equipmentRepository = equipmentRepository,
            applicationMonitoring = applicationMonitoring,
            jalriliaContext = jalriliaContext
        )
    }
}
