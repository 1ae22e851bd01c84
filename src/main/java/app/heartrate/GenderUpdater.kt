/*
 * Function object that stores the given gender in the about section of the view model's profile
 * state; a null profile or about stays null.
 */
package app.heartrate

import com.jalrilia.UserGender
import com.jalrilia.compose.screens.settings.screens.profile.ProfileSettingsViewModel
import kotlinx.coroutines.flow.update

class GenderUpdater(
    private val viewModel: ProfileSettingsViewModel
) : (UserGender) -> Unit {
    override fun invoke(data: UserGender) {
        viewModel.profileState.update { profile ->
            profile?.copy(
                about = profile.about?.copy(
                    gender = data
                )
            )
        }
    }
}
