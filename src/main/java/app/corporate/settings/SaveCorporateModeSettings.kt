/*
 * Saves the view model's current corporate settings in three steps: the enabled flag goes into
 * shared preferences under "contestModeEnabled", the send-copy flag goes into ContestModeSettings,
 * then the whole state is written into applicationSettings through the suspending updateData.
 */
package app.corporate.settings

import android.content.Context
import preferences.PreferencesHelper
import com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeSettingsViewModel

internal class SaveCorporateModeSettings(
    private val context: Context,
    private val viewModel: CorporateModeSettingsViewModel,
) {
    suspend operator fun invoke() {
        val dataState = viewModel.mutableState.value
        val contestModeEnabled = dataState.isEnabled
        val preferences = PreferencesHelper.getPreferences(context)
        // apply() queues the preference write without blocking, so the rest of the save does not
        // wait for disk.
        preferences.edit()
            .putBoolean("contestModeEnabled", contestModeEnabled)
            .apply()

        ContestModeSettings.sendCopyToMailAccount = dataState.sendCopyToMailAccount
        viewModel.applicationSettings.updateData {
            // This rereads viewModel.mutableState.value inside the update instead of using
            // dataState, so the stored copy is the state as it is when updateData runs.
            it.copy(corporateSettings = viewModel.mutableState.value)
        }
    }
}
