/*
 * On a settings load error, shows a save-failed message through the view model, then pops the back
 * stack.
 */
package app.privacy

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import app.R
import app.devicedata.ErrorMessages
import com.jalrilia.compose.screens.settings.screens.privacy.PrivacySettingsViewModel
import navigation.NavigationController

internal class PrivacyErrorHandler(private val viewModel: PrivacySettingsViewModel, private val navigator: NavigationController) {
    @Composable
    operator fun invoke(it: Throwable) {
        val text = stringResource(R.string.right_menu_settings_savesettings_toast_savefailed)
        // Keyed on the throwable, so message and navigation run once per distinct error, not on
        // each recomposition.
        LaunchedEffect(it) {
            ErrorMessages.fromText(text)
                .also(viewModel::showMessage)
            navigator.popBackStack()
        }
    }
}
