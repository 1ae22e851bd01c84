/*
 * Converts a list of strings with toSceneryFlags and stores the result as preferences environments
 * in the profile state; a null profile or preferences stays null.
 */
package app.heartrate

import app.profile.toSceneryFlags
import com.jalrilia.compose.screens.settings.screens.profile.ProfileSettingsViewModel
import kotlinx.coroutines.flow.update

class TrainingListUpdater(
    private val viewModel: ProfileSettingsViewModel
) : (List<String>) -> Unit {
    override fun invoke(data: List<String>) {
        viewModel.profileState.update { profile ->
            profile?.copy(
                preferences = profile.preferences?.copy(
                    environments = toSceneryFlags(data)
                )
            )
        }
    }
}
