/*
 * A composable Throwable callback that ignores the throwable and reports a fixed, localized
 * update-error message through showMessage. It must be composable because stringResource reads
 * from the composition.
 */
package app.heartrate

import app.R
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.devicedata.ErrorMessages
import com.jalrilia.compose.screens.settings.screens.profile.HeartRateSettingsViewModel

class ErrorContent(private val viewModel: HeartRateSettingsViewModel) : @Composable (Throwable) -> Unit {
    @Composable
    override fun invoke(e: Throwable) {
        viewModel.showMessage(ErrorMessages.error(stringResource(R.string.settings_profile_hr_update_error)))
    }
}
