/*
 * Function object that copies a Calendar's date, taken through its time property, into the about
 * birthdate of the profile state; a null profile or about stays null.
 */
package app.heartrate

import com.jalrilia.compose.screens.settings.screens.profile.ProfileSettingsViewModel
import kotlinx.coroutines.flow.update

class BirthdateUpdater(
    private val viewModel: ProfileSettingsViewModel
) : (java.util.Calendar) -> Unit {
    override fun invoke(data: java.util.Calendar) {
        viewModel.profileState.update { profile ->
            profile?.copy(
                about = profile.about?.copy(
                    birthdate = data.time
                )
            )
        }
    }
}
