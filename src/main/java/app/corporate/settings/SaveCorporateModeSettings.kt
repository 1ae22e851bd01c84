package app.corporate.settings

import android.content.Context
import com.jalrilia.compose.screens.settings.screens.corporate.CorporateModeSettingsViewModel

internal class SaveCorporateModeSettings(
    private val context: Context,
    private val viewModel: CorporateModeSettingsViewModel,
) {
    suspend operator fun invoke() {
        val dataState = viewModel.mutableState.value
        val contestModeEnabled = dataState.contestModeEnabled
        val preferences = PreferencesHelper.getPreferences(context)
        // apply() writes to disk asynchronously. The in-memory preferences see the new flag at
        // once.
        preferences.edit()
            .putBoolean("contestModeEnabled", contestModeEnabled)
            .apply()

        ContestModeSettings.sendCopyToMailAccount = dataState.sendCopyToUser
        viewModel.applicationSettings.update {
            // Stores mutableState read again here, not the dataState snapshot taken above.
            it.copy(corporateSettings = viewModel.mutableState.value)
        }
    }
}
