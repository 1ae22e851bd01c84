/*
 * Saves the current privacy state through the profile repository; each value the returned flow
 * emits logs success and sets LoaderState.SUCCESS.
 */
package app.privacy

import app.ui.LoaderState
import com.jalrilia.compose.screens.settings.screens.privacy.PrivacySettingsViewModel
import logging.AppLogger

suspend fun PrivacySaver(viewModel: PrivacySettingsViewModel) = viewModel.profileRepository.updateConfidentiality(viewModel.privacyState.value).collect {
    AppLogger.logger.info("Privacy settings successfully saved!")

    viewModel.setState(LoaderState.SUCCESS)
}
