/*
 * A composable Unit callback that, each time it runs, shows the localized update-success message
 * through the view model and then navigates back. It is composable so that stringResource can
 * resolve the message.
 */
package app.heartrate

import app.R
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.devicedata.ErrorMessages
import com.jalrilia.compose.screens.settings.screens.profile.HeartRateSettingsViewModel
import navigation.NavigationController

class NavigationRetryContent(
    private val viewModel: HeartRateSettingsViewModel,
    private val navigator: NavigationController
) : @Composable (Unit) -> Unit {
    @Composable
    override fun invoke(it: Unit) {
        viewModel.showMessage(ErrorMessages.success(stringResource(R.string.settings_profile_hr_update_success)))
        navigator.navigateBack()
    }
}
