/*
 * Builds the onboarding connection-step view model from the app config, application state handler,
 * profile DAO, shared preferences and equipment manager.
 */
package app.equipment3

import android.content.SharedPreferences
import app.core.AppConfig
import app.data.db.JalriliaProfileDao
import app.settings.ApplicationStateHandler
import com.jalrilia.compose.screens.onboarding.connexionSteps.OnboardingConnectionStepConnectionViewModel
import equipment.EquipmentManager
import inject.ViewModelFactory

/**
 * The class declares no instance members, so all construction goes through the companion's create.
 */
class OnboardingConnectionStepConnectionViewModelFactory :
    ViewModelFactory<OnboardingConnectionStepConnectionViewModel> {

    companion object {
        @JvmStatic
        fun create(
            jalriliaContext: AppConfig,
            applicationStateHandler: ApplicationStateHandler,
            profileDao: JalriliaProfileDao,
            sharedPreferences: SharedPreferences,
            profileManager: EquipmentManager
        ): OnboardingConnectionStepConnectionViewModel {
            // Arguments pass through in the same order.
            return OnboardingConnectionStepConnectionViewModel(
                jalriliaContext,
                applicationStateHandler,
                profileDao,
                sharedPreferences,
                profileManager
            )
        }
    }

}
