/*
 * Function object that writes a number, converted with toInt, into the about weight of the view
 * model's profile state; a null profile or about stays null.
 */
package app.heartrate

import com.jalrilia.compose.screens.settings.screens.profile.ProfileSettingsViewModel
import kotlinx.coroutines.flow.update

class FollowersCountUpdater(
    private val viewModel: ProfileSettingsViewModel
) : (Number) -> Unit {
    override fun invoke(data: Number) {
        viewModel.profileState.update { profile ->
            profile?.copy(
                about = profile.about?.copy(
                    weight = data.toInt()
                )
            )
        }
    }
}
