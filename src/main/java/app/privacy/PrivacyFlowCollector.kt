/*
 * Writes the view model's current privacy state into the stored application settings and leaves
 * every other setting as it is.
 */
package app.privacy

import com.jalrilia.compose.screens.settings.screens.privacy.PrivacySettingsViewModel

suspend fun PrivacyFlowCollector(viewModel: PrivacySettingsViewModel) {
    viewModel.applicationSettingsDataStore.updateData {
        it.copy(privacySettings = viewModel.privacyState.value)
    }
}
