/*
 * Writes the count of the chosen session count into preferences sessionPerWeek in the profile
 * state; a null choice sets that field to null, and a null profile or preferences stays null.
 */
package app.heartrate

import com.jalrilia.SessionCount
import com.jalrilia.compose.screens.settings.screens.profile.ProfileSettingsViewModel
import kotlinx.coroutines.flow.update

class SessionCountUpdater(
    private val viewModel: ProfileSettingsViewModel
) : (SessionCount?) -> Unit {
    override fun invoke(data: SessionCount?) {
        viewModel.profileState.update { profile ->
            profile?.copy(
                preferences = profile.preferences?.copy(
                    sessionPerWeek = data?.count
                )
            )
        }
    }
}
