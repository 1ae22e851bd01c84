/*
 * Stores the key of the chosen session duration as preferences averageSessionDuration in the
 * profile state; passing null sets that field to null, and a null profile or preferences stays
 * null.
 */
package app.heartrate

import com.jalrilia.SessionDuration
import com.jalrilia.compose.screens.settings.screens.profile.ProfileSettingsViewModel
import kotlinx.coroutines.flow.update

class SessionDurationUpdater(
    private val viewModel: ProfileSettingsViewModel
) : (SessionDuration?) -> Unit {
    override fun invoke(data: SessionDuration?) {
        viewModel.profileState.update { profile ->
            profile?.copy(
                preferences = profile.preferences?.copy(
                    averageSessionDuration = data?.key
                )
            )
        }
    }
}
